package com.galbevo.pos.entity;

/** Answer of buddy/teamPartnerAddTrend; no caller reads a field of it. */
public class PartnerDevBuddyResult {
}
