// Device stand-in for Huawei HMS ScanKit's scan options (not served); callers pass null.
package com.huawei.hms.ml.scan;

public class HmsScanAnalyzerOptions {
}
