// Stand-in for the reporting service's helper (its server can't be had): rows go on to
// IxvoTecSDK, and no custom ads table name is configured.
package com.ixvotec.internalpush;

public class CMPReportUtils {

    public static void reportData(String table, String data) {
        IxvoTecSDK.reportData(table, data);
    }

    public static String getAdsReportTableName() {
        return null;
    }
}
