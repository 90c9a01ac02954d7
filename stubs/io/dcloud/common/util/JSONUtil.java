// Plain stand-in for DCloud's runtime (not served): the page URL that SDK.startWebApp loads.
package io.dcloud.common.util;

public class JSONUtil {
    public static String launch_path;
}
