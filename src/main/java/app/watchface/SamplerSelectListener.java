/*
 * Handles a sample pick in the sampler list. It stores the chosen face key and sample on the
 * owning fragment and shows that sample's bitmap in the preview. It then sends the face's band
 * index and the sample to the band as SELECTED_WF, logs the choice and adds to the rating count.
 */
package app.watchface;

import com.samsung.android.modenplugin.pm.apprating.AppRatingSettings;
import com.samsung.android.modenplugin.util.SALogUtil;
import app.watchface2.WatchFaceLog;

import org.json.JSONObject;

class SamplerSelectListener extends WatchfaceFragment.SelectListener
{
    final WatchfaceFragment fragment;

    SamplerSelectListener(WatchfaceFragment fragment)
    {
        // SelectListener is an inner class of WatchfaceFragment, so the qualified super call binds
        // this listener to the given fragment instance.
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public void onSampleSelected(int selectedClockPosition, int sample)
    {
        WatchFaceLog.warning(WatchfaceFragment.TAG,"onclick:watch:" + selectedClockPosition + "sampler:" + sample);
        fragment.selectedIndex = selectedClockPosition;
        fragment.selectedSampler = sample;
        fragment.watchfacePreview.setImageBitmap(fragment.previewAdapters.get(selectedClockPosition).getBitmap(sample));
        JSONObject json = fragment.createSelectionJson(WatchfaceFragment.samplerWatchfaces.get(selectedClockPosition).bandIndexMain, sample);
        fragment.backend.sendSAMessageToBand(fragment.btAddress, 6, "SELECTED_WF", json.toString());
        SALogUtil.insertSALog("161",
                1602L, "Sampler", WatchfaceFragment.samplerWatchfaces.get(selectedClockPosition).fileName + ";Sampler" + sample);

        //Update rating count
        AppRatingSettings.addCount(fragment.activity.getBaseContext(), 1, true);
    }
}
