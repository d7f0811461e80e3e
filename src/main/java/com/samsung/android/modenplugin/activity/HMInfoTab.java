/*
 * Hosts a cards list in a child fragment container and shows or hides a top border as the
 * connection state changes, acting as the view half of an InfoTab pair. The presenter is prepared
 * in onStart, started in onResume and cleaned up in onStop, and its start and connection callbacks
 * call showConnectedStatus or showDisconnectedStatus. A full-sync request, recorded through
 * showFullSyncStatus, and a "true" value under "is_refresh_needed" in the "smart_manager_pref"
 * preferences have the same effect: the next connected report replaces the cards fragment with a
 * fresh instance.
 */
package com.samsung.android.modenplugin.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.samsung.android.modenplugin.BasePresenter;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import app.cards.ui.CardsListFragment;
import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.uhm.framework.ui.base.RetainBaseFragment;

public class HMInfoTab extends RetainBaseFragment implements InfoTab.View {
    /**
     * Tag used to add the cards fragment to the child fragment manager and to find it again, so
     * addCardsFragment can tell whether an instance already exists.
     */
    private static final String CARDS_FRAGMENT_TAG = "cards_fragment";
    private static final String TAG = HMInfoTab.class.getSimpleName();
    private InfoTab.Presenter mPresenter;
    private View topBorderView;
    private SharedPreferences preference;
    private HostManagerInterface mHostManagerInterface = null;
    /**
     * Set by showFullSyncStatus and cleared at the end of onResume; while it is true,
     * addCardsFragment replaces the cards fragment even when one is present.
     */
    private boolean isFotaConnect = false;
    /**
     * Last value read from the "is_refresh_needed" preference; it stays null until
     * showConnectedStatus first runs.
     */
    private String needToRefreshCards = null;

    public static HMInfoTab newInstance() {
        return new HMInfoTab();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView starts");
        View view = inflater.inflate(R.layout.fragment_info, container, false);
        topBorderView = view.findViewById(R.id.top_border_layout);
        // On first creation the child manager holds no tagged fragment, so one is added; a
        // fragment that survives recreation is kept unless a refresh is pending.
        addCardsFragment();
        Log.d(TAG, "onCreateView ends");
        return view;
    }

    @Override
    public void setPresenter(InfoTab.Presenter presenter) {
        // A null presenter is logged and ignored, which leaves any earlier presenter in place; the
        // lifecycle methods skip presenter calls while none is set.
        if (presenter != null) {
            mPresenter = presenter;
        } else {
            Log.e(TAG, "presenter is null");
        }
    }

    @Override
    public void onStart() {
        Log.d(TAG, "onStart() start");
        super.onStart();
        // prepare here pairs with cleanup in onStop, so the subscription and receiver are held
        // only while the fragment is started.
        if (mPresenter != null) {
            mPresenter.prepare();
        }
        Log.d(TAG, "onStart() ends");
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume starts");
        super.onResume();
        if (mPresenter != null) {
            // start runs before the flag is cleared, so a pending full-sync request is still seen
            // by showConnectedStatus during this resume and is dropped afterwards.
            mPresenter.start();
        }
        if (isFotaConnect) {
            isFotaConnect = false;
        }
        Log.d(TAG, "onResume ends");
    }

    @Override
    public void onStop() {
        Log.d(TAG, "onStop");
        super.onStop();
        if (mPresenter != null) {
            mPresenter.cleanup();
        }
    }

    @Override
    public Context getViewContext() {
        return super.getContext();
    }

    @Override
    public void showConnectedStatus() {
        Log.d(TAG, "showConnectedStatus");
        // The preference is read again on every connected report; for example, "true" with an
        // existing fragment makes addCardsFragment replace it, and addCardsFragment then writes
        // "false" back.
        preference = getContext().getSharedPreferences("smart_manager_pref", Context.MODE_PRIVATE);
        needToRefreshCards = preference.getString("is_refresh_needed", "false");
        Log.d(TAG, " needToRefreshCards inside showConnectedStatus: " + needToRefreshCards);
        if((needToRefreshCards != null && needToRefreshCards.equals("true"))|| isFotaConnect) {
            Log.d(TAG, "needToRefreshCards is true inside showConnectedStatus");
            addCardsFragment();
        }
        // setTopBorderVisibility uses topBorderView from onCreateView, so this needs the view to
        // exist.
        setTopBorderVisibility(View.VISIBLE);
    }

    @Override
    public void showDisconnectedStatus() {
        Log.d(TAG, "showDisconnectedStatus");
        setTopBorderVisibility(View.GONE);
    }

    public void showFullSyncStatus() {
        Log.d(TAG, "inside showFullSyncStatus()");
        // Only records the request; the cards refresh itself happens on the next
        // showConnectedStatus.
        isFotaConnect = true;

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult, requestCode [" + requestCode + "], resultCode [" + resultCode
                + "]");
        if (mPresenter != null) {
            mPresenter.result(requestCode, resultCode);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private FragmentManager getFM() {
        return getChildFragmentManager();
    }

    private void addCardsFragment() {
        FragmentManager fm = getFM();
        Log.d(TAG, "addCardsFragment, fm [" + fm + "]");

        Fragment fragment = fm.findFragmentByTag(CARDS_FRAGMENT_TAG);
        Log.d(TAG, "fragment : " + fragment +  " : " + needToRefreshCards + " isFotaConnect: " + isFotaConnect);
        // Returns early only when a tagged fragment exists, no refresh is pending and no full sync
        // is flagged; for example, fragment present, preference "true" and flag false makes the
        // bracketed part false, so the fragment is replaced.
        if ((fragment != null && (needToRefreshCards == null || !needToRefreshCards.equals("true"))) && !isFotaConnect) {
            Log.e(TAG, "addCardsFragment, fragment already added");
            return;
        }
        Log.e(TAG, "addCardsFragment, going to attach the fragment");

        CardsListFragment cardsFragment = new CardsListFragment();

        FragmentTransaction transaction = fm.beginTransaction();
        // replace removes whatever occupies frame_container, so repeated calls still leave a
        // single cards fragment under the tag.
        transaction.replace(R.id.frame_container, cardsFragment, CARDS_FRAGMENT_TAG);
        transaction.commit();
        // preference is loaded only by showConnectedStatus, so the call from onCreateView on first
        // creation leaves the stored value untouched.
        if(preference != null){
            Log.d(TAG, "preference is null so making the preference fasle");
            preference.edit().putString("is_refresh_needed", "false").apply();
        }else{
            Log.d(TAG, "preference is null so not refreshing the preference");
        }
    }

    private void removeCardsFragment() {
        Log.d(TAG, "removeCardsFragment");
        FragmentManager fm = getFM();
        Log.d(TAG, "removeCardsFragment, fm [" + fm + "]");
        Fragment fragment = fm.findFragmentByTag(CARDS_FRAGMENT_TAG);
        Log.d(TAG, "removeCardsFragment, fragment [" + fragment + "]");

        if (fragment != null) {
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.remove(fragment);
            // commitAllowingStateLoss avoids the IllegalStateException that commit throws once the
            // host's state has been saved, which can already be the case during view teardown.
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onDestroyView() {
        Log.d(TAG, "onDestroyView");
        removeCardsFragment();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears both listeners on the shared HostManagerInterface instance, fetching the instance
        // first if this fragment has not done so yet.
        if (mHostManagerInterface == null)
            mHostManagerInterface = HostManagerInterface.getInstance();
        if (mHostManagerInterface != null) {
            mHostManagerInterface.setMainPageListener(null);
            mHostManagerInterface.setUpdateFOTABadgeCountHandler(null);
        }
    }

    private void setTopBorderVisibility(int state) {
        topBorderView.setVisibility(state);
    }

}
