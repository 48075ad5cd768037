/*
 * Lists the fully qualified names of the web and download activities, taken from class references
 * so they follow any rename.
 */
package com.norvania.dianjinweb.core;

import com.norvania.dianjinweb.downloadmanager.DianJinDownloadManager;
import com.norvania.dianjinweb.web.DianjinWebAcitivity;

public class TargetActivities {
	public static final String[] activityClassNames = {DianjinWebAcitivity.class.getName(), DianJinDownloadManager.class.getName()};
}
