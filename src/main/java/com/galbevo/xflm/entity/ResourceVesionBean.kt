package com.galbevo.xflm.entity

/** Answer of app/resourcesversion; no caller reads a field of it. */
class ResourceVesionBean
