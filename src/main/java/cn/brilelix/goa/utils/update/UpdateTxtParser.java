/*
 * Turns a plain-text update response into an UpdateInfo by reading known keys from its entries; a
 * null or empty response throws UpdateException(3).
 */
package cn.brilelix.goa.utils.update;

import android.text.TextUtils;

import cn.brilelix.goa.utils.CloudOALog;

public class UpdateTxtParser extends AbstractParser {

    /**
     * Only a case-insensitive "true" gives true; null, "1" or "yes" all give false.
     */
    private static boolean toBoolean(String b) {
        return b != null && b.equalsIgnoreCase("true");
    }

    @Override
    public UpdateInfo parse(String res) throws UpdateException {
        if (TextUtils.isEmpty(res))
            throw new UpdateException(3);
        UpdateInfo info = new UpdateInfo();
        CloudOALog.d(res);

        // Entries are separated by "~", each entry is "key@value"
        String [] strs = res.split("~");
        for (int i = 0; i < strs.length; i++) {
            String s = strs[i];
            // Entries with no "@", an empty value such as "key@", or an "@" inside the value split
            // to a length other than 2 and are skipped.
            String [] tuple = s.split("@");
            if (tuple.length != 2)
                continue;

            // Keys match by substring, and a later entry for the same key overwrites the earlier
            // one.
            if (tuple[0].contains("versioncode"))
                info.setVersionCode(tuple[1]);
            if (tuple[0].contains("forceupdate"))
                info.setForceUpdate(toBoolean(tuple[1]));
            if (tuple[0].contains("updateurl"))
                info.setUpdateUrl(tuple[1]);
            if (tuple[0].contains("apkUrl"))
                info.setApkUrl(tuple[1]);
            if (tuple[0].contains("description"))
                info.setDesc(tuple[1].replace("#", "\n"));
        }
        return info;
    }
}
