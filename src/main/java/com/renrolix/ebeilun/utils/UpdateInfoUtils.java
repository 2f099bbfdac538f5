/*
 * Turns a JSON response string into an UpdateInfo, filled only when the response succeeds and
 * carries a CfgSelect record whose version is compared with the installed app's version code.
 */
package com.renrolix.ebeilun.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renrolix.backbone.network.HttpResult;
import com.renrolix.backbone.utils.AppInfoUtils;
import com.renrolix.backbone.utils.StrKit;
import com.renrolix.ebeilun.db.CfgSelect;

import ezy.boost.update.UpdateInfo;

public class UpdateInfoUtils {
    public static UpdateInfo parseCfgSelect(Context context, String result) {

        // Returned even on empty input, a failed result, null data or a parse error, in which case
        // its fields keep their defaults.
        UpdateInfo info = new UpdateInfo();

        if (StrKit.notEmpty(result)) {
            Gson gson = new Gson();
            try {
                // The anonymous TypeToken keeps the generic HttpResult<CfgSelect> type so Gson can
                // build the nested data object.
                HttpResult<CfgSelect> httpResult = gson.fromJson(result,
                        new TypeToken<HttpResult<CfgSelect>>() {
                        }.getType());
                if (httpResult.isSuccess() && httpResult.getData() != null) {
                    // An update is flagged only when the server version is strictly higher.
                    int installedVersionCode = AppInfoUtils.getVersionCode(context);

                    // 是否更新
                    info.hasUpdate = installedVersionCode < httpResult.getData().getVersion();
                    // 下载地址
                    info.url = httpResult.getData().getTypevalue();
                    // 下载版本号
                    info.versionName = httpResult.getData().getKey1();
                    info.md5 = httpResult.getData().getKey2();
                    // If key3 is not a number this throws and is caught below, leaving the fields
                    // set above filled and the rest at defaults.
                    info.size = Long.valueOf(httpResult.getData().getKey3());
                    // 版本说明
                    info.updateContent = httpResult.getData().getRemark();
                    info.versionCode = httpResult.getData().getVersion();
                }
            } catch (Exception e) {

            }


        }

        return info;
    }
}
