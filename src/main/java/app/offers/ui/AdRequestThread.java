/*
 * Background worker started by AdLoadRunnable. It waits until the ad layout is no longer shown and
 * then frees the owner's cached bitmaps. After that it builds a semicolon-separated list of ad ids
 * and sends it, with the publisher parameters, to the ad's report URL. The layout, bitmaps, id
 * list, lastId and publisher fields all live on AdDialog and are shared with the UI thread.
 */
package app.offers.ui;

import java.util.Iterator;

class AdRequestThread extends Thread {
    final AdLoadRunnable task;

   AdRequestThread(AdLoadRunnable adLoadRunnable){
        this.task = adLoadRunnable;
    }

    /**
     * The while loop's body is only the try/catch, so it polls every 100 ms; everything after it
     * runs once.
     */
    public void run(){
        // wait until the ad layout is no longer on screen
        while ((task.layout != null) && (task.layout.isShown()))
            try {
                sleep(100L);

            } catch(Exception e){

             e.printStackTrace();

            }


            // When there are no ad ids, nothing is recycled or reported.
            if ((task.owner.adIds != null) && (!task.owner.adIds.isEmpty())){

                try {
                    if ((task.owner.bitmaps != null) && (!task.owner.bitmaps.isEmpty())){
                        // Recycles every non-null bitmap that is not yet recycled. When the index
                        // passes the end, it empties the list and nulls the field so the owner can
                        // no longer draw these bitmaps.
                        for (int i = 0; ; i++){

                            if (i >= task.owner.bitmaps.size()){
                                task.owner.bitmaps.clear();
                                task.owner.bitmaps = null;
                                break;
                            }
                            if ((task.owner.bitmaps.get(i) != null) && (!task.owner.bitmaps.get(i).isRecycled()))
                                task.owner.bitmaps.get(i).recycle();

                        }
                    }
                }
                catch (Exception e) {
                        e.printStackTrace();

                }
                // The last id is dropped when lastId is missing or absent from the list, but never
                // when it is the only id. For example, [a, b, c] with lastId "x" becomes [a, b].
                if (((Strings.isNullOrEmpty(task.owner.lastId)) || (task.owner.adIds.lastIndexOf(task.owner.lastId) == -1)) && (task.owner.adIds.size() > 1)){
                    task.owner.adIds.remove(task.owner.adIds.size() - 1);
                }

                Iterator<String> iterator = task.owner.adIds.iterator();
                String ids = "";

                // Each id is followed by ";", so [a, b] gives "a;b;".
                while (iterator.hasNext()){
                    String id = iterator.next();
                    ids = ids + id + ";";
                }
                int lastSeparator = ids.lastIndexOf(";");
                // For a non-empty list there is always a trailing ";", which is removed here:
                // "a;b;" becomes "a;b".
                if (lastSeparator != -1) {
                    ids = ids.substring(0, ids.length() - 1);
                }

                // extraParams is appended after its own "&" without any check, so it is expected
                // to be already in query form.
                String params = "&ad_ids=" + ids + "&publisher_app_id=" + task.owner.appId + "&publisher_user_id=" +
                        task.owner.userId + "&" + task.owner.extraParams;
                task.owner.reportSender.send(task.info.getReportUrl(), params);


            }
        }

}
