/*
 * Builds the single Samsung Health card. onCreateView inflates the card layout, init fills its
 * title, day-count text and action label, and the view is wrapped in a GearCard with the
 * SAMSUNG_HEALTH name and priority. Taps on the card area or the action text go to onClick, which
 * logs an analytics event and opens Samsung Health through CardUtils. mContext and shealthView are
 * set only in onCreateView, so it must run before init or onClick.
 */
package com.samsung.android.modenplugin.cards;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.infocards.model.GearCard;
import com.samsung.android.modenplugin.activity.infocards.model.GearCardCollection;
import com.samsung.android.modenplugin.activity.setting.items.LargeSizeTextView;
import app.sysinfo.SystemInfo;
import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.modenplugin.util.SALogUtil;

import java.util.HashSet;
import java.util.Set;

public class ShealthCard extends GearCardCollection implements HostManagerConnectionInterface, View.OnClickListener {
    private static final String TAG =  ShealthCard.class.getSimpleName();
    private Context mContext;
    private View shealthView;

    @Override
    public Set<GearCard> onCreateView(Context context, String modelName) {
        Log.d(TAG, " inside onCreateView");
        mContext = context;
        shealthView = LayoutInflater.from(context).inflate(R.layout.card_shealth, null);
        // init reads mContext and shealthView, so both assignments above must come first.
        init();
        final GearCard shealthCard = new GearCard(CardsName.SAMSUNG_HEALTH, CardsPriority.SAMSUNG_HEALTH);
        shealthCard.setCardView(shealthView);
        return new HashSet<GearCard>() {{
            add(shealthCard);
        }};
    }

    private void init() {
        String mainText;
        // These casts require the views in card_shealth to be LargeSizeTextView; any other type
        // throws ClassCastException.
        TextView shealthTitle = (LargeSizeTextView) shealthView.findViewById(R.id.tv_shealth_heading);
        TextView shealthMainText = (LargeSizeTextView) shealthView.findViewById(R.id.shealth_text_main);
        shealthTitle.setText(mContext.getResources().getString(R.string.shealth_card_title_text));
        // A Japanese sales code or MCC selects a separate plural resource. 7 is passed both as the
        // quantity that picks the plural form and as the format argument.
        if(SystemInfo.isJapanSalesCode() || SystemInfo.isJapaneseMcc(mContext)){
            shealthMainText.setText(mContext.getResources().getQuantityString(R.plurals.number_of_days_count_jpn, 7, 7));
        }else{
        shealthMainText.setText(mContext.getResources().getQuantityString(R.plurals.number_of_days_count, 7, 7));
        }
        TextView shealthAction = (LargeSizeTextView) shealthView.findViewById(R.id.shealth_action);
        shealthView.findViewById(R.id.clickable_area).setOnClickListener(this);
        shealthAction.setOnClickListener(this);
        mainText = String.format(mContext.getResources().getString(R.string.shealth_card_install_shealth), mContext.getResources().getString(R.string.menu_samsung_health));
        shealthAction.setText(mainText);
    }

    @Override
    public void onClick(View view) {
        // The clickable area and the action text share this handler. The analytics event is logged
        // before the launch, and any exception from launchShealth is caught and logged.
        SALogUtil.insertSALog("102", 1201L, "Install Samsung Health");
        try {
            CardUtils.launchShealth(mContext);
        }catch (Exception e){
            Log.e(TAG, "exception while launching the SHealth application. ", e);
        }
    }

    @Override
    public void onBackendConnected() {
        Log.d(TAG, "onBackendConnected()");
    }
}
