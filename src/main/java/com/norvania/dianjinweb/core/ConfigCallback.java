/*
 * Applies a fetched ConfigInfo to the shared ProviderCenter. It stores the config, persists the
 * installed-callback value and, when a style JSON string is present, decodes it into a ThemeInfo.
 * The theme's three hex colours overwrite the static palette, which falls back to the defaults if
 * any colour fails to parse. The theme files are then made ready under the APK directory: an
 * existing folder is used as is, a cached zip is unpacked, and otherwise the defaults are restored
 * and the zip download is queued. Request failures are ignored.
 */
package com.norvania.dianjinweb.core;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.zip.ZipException;

class ConfigCallback implements DataCallback<ConfigInfo> {
    final ProviderCenter center;

    private final Context context;

    ConfigCallback(ProviderCenter center, Context context) {
        this.center = center;
        this.context = context;
    }

    @Override
    public void onSuccess(ConfigInfo result) {
        if (result != null) {
            center.config = result;
            // Only a non-empty value is persisted, so the last stored state is kept;
            // getRefreshState reads it while config is still null.
            if (!TextUtils.isEmpty(center.config.installedCallback)) {
                center.saveRefreshState(context);
            }

            if (!TextUtils.isEmpty(center.config.style)) {
                ThemeInfo themeInfo = null;
                Type t = new ThemeTypeToken(this).getType();
                try {
                    // A malformed style string leaves themeInfo null, and all theme handling below
                    // is skipped.
                    themeInfo = JsonCodec.fromJson(center.config.style, t);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (themeInfo != null) {
                    center.themeId = themeInfo.styleId;

                    // A parse failure on any of the three colours restores all three defaults, so
                    // a partly parsed theme is never left mixed with the defaults.
                    try {
                        ThemeColors.ColorPalette.colorPrimary = CommonUtils.parseHexColor(themeInfo.backButtonPress);
                        ThemeColors.ColorPalette.colorPrimaryLight = CommonUtils.parseHexColor(themeInfo.downloadButtonPress);
                        ThemeColors.ColorPalette.colorAccent = CommonUtils.parseHexColor(themeInfo.titleBackground);
                    } catch (Exception ex) {
                        center.resetThemeColors();
                    }

                    String baseDir = StorageUtils.getApkDir(center.context);
                    // The unpacked folder is named after the theme id, and the zip sits beside it.
                    // Example: id 7 gives the folder baseDir + "7" and the file baseDir + "7.zip".
                    if (!StorageUtils.fileExists(baseDir + center.themeId)) {
                        if (StorageUtils.fileExists(baseDir + center.themeId + ".zip")) {
                            try {
                                StorageUtils.unzip(baseDir + center.themeId + ".zip", baseDir + center.themeId);
                            } catch (ZipException e) {
                                e.printStackTrace();
                                // 损坏的主题包删掉，下次重新下载
                                new File(baseDir + center.themeId + ".zip").delete();
                            } catch (IOException e) {
                                // Any other I/O error also deletes the zip, so the next config
                                // result finds neither folder nor zip and queues the download
                                // again.
                                e.printStackTrace();
                                new File(baseDir + center.themeId + ".zip").delete();
                            }
                        } else {
                            // With no theme files yet, the default colours are used for now; once
                            // the zip exists, a later config result unpacks it.
                            center.resetThemeColors();
                            DownloadTaskManager.getInstance().enqueueDownload(center.context, themeInfo.themeUrl, center.themeId + ".zip");
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onFailure(DataError rc) {
    }
}
