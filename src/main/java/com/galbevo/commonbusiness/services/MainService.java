package com.galbevo.commonbusiness.services;

import g.c.a.a.d.e.c;

/**
 * Declares no methods of its own; only inherited members apply.
 */
public interface MainService extends c {
}
