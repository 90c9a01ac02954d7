// Plain stand-in for DCloud's runtime feature manager (not served); the stand-in passes none.
package io.dcloud.common.DHInterface;

public abstract class AbsMgr {
}
