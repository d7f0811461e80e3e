/*
 * Shows the info screen: a top status border that follows the connection state, and a
 * CardsListFragment placed in a child container under the tag cards_fragment. A PresenterContract
 * drives it, with prepare on onStart, start on onResume and cleanup on onStop, and calls back into
 * the show methods. The cards are built in onCreateView. They are rebuilt on a connected status
 * when the is_refresh_needed preference holds "true" or a full-sync signal has set isFotaConnect.
 */
package app.alreto.connection;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.backup.Logger;
import app.cards.ui.CardsListFragment;
import app.fragment.RetainedFragment;
import app.resources5.HostManagerInterface;

import com.samsung.android.modenplugin.R;

public class InfoFragment extends RetainedFragment implements InfoView {
    private static final String TAG37 = InfoFragment.class.getSimpleName();
    private HostManagerInterface deviceManager = null;
    private PresenterContract presenter;
    private View topBorderLayout;
    /**
     * Set by showFullSyncStatus2 and cleared at the end of onResume, after presenter.start() has
     * had a chance to use it through showConnectedStatus.
     */
    private boolean isFotaConnect = false;
    /**
     * String copy of the is_refresh_needed preference. It is null until the first
     * showConnectedStatus, and null counts as not "true".
     */
    private String needToRefresh = null;
    /**
     * Set only in showConnectedStatus, so an addCardsFragment call from onCreateView before that
     * leaves the preference unchanged.
     */
    private SharedPreferences preferences;

    private void addCardsFragment() {
        FragmentManager fm = getChildFm();

        Logger.debug(TAG37, "addCardsFragment, fm [" + fm + "]");

        Fragment mFragment = fm.Y("cards_fragment");
        Logger.debug(TAG37, "fragment : " + mFragment + " : " + needToRefresh + " isFotaConnect: " + isFotaConnect);
        // When fm.Y gives a non-null result for the tag and no refresh or full sync is pending,
        // the cards stay as they are. A null result always leads to a new CardsListFragment.
        if (mFragment != null && (needToRefresh == null || !needToRefresh.equals("true")) && !isFotaConnect) {
            Logger.warn(TAG37, "addCardsFragment, fragment already added");
            return;
        }
        Logger.warn(TAG37, "addCardsFragment, going to attach the fragment");
        final CardsListFragment cardsFragment = new CardsListFragment();
        fm.i().q(R.id.frame_container, cardsFragment, "cards_fragment").i();
        // Writing "false" back stops the next showConnectedStatus from rebuilding the cards again.
        if (preferences != null) {
            Logger.debug(TAG37, "preference is null so making the preference fasle");
            preferences.edit().putString("is_refresh_needed", "false").apply();
        } else {
            Logger.debug(TAG37, "preference is null so not refreshing the preference");
        }
    }

    private FragmentManager getChildFm() {
        return getChildFragmentManager();
    }

    public static InfoFragment newInstance() {
        return new InfoFragment();
    }

    private void removeCardsFragment() {
        Logger.debug(TAG37, "removeCardsFragment");
        FragmentManager fm = getChildFm();
        Logger.debug(TAG37, "removeCardsFragment, fm [" + fm + "]");
        Fragment fragment = fm.Y("cards_fragment");
        Logger.debug(TAG37, "removeCardsFragment, fragment [" + fragment + "]");
        if (fragment != null) {
            fm.i().o(fragment).j();
        }
    }

    /**
     * Needs onCreateView to have set topBorderLayout first.
     */
    private void setStatusVisibility(int visibility) {
        topBorderLayout.setVisibility(visibility);
    }

    @Override
    public void showDisconnectedStatus() {
        Logger.debug(TAG37, "showDisconnectedStatus");
        setStatusVisibility(View.GONE);
    }

    @Override
    public void setPresenter(final PresenterContract presenterContract) {
        // A null presenter is ignored, and any earlier presenter is kept.
        if (presenterContract == null) {
            Logger.warn(TAG37, "presenter is null");
            return;
        }
        this.presenter = presenterContract;
    }

    @Override
    public Context getContext2() {
        return super.getContext();
    }

    @Override
    public void showConnectedStatus() {
        Logger.debug(TAG37, "showConnectedStatus");
        // Needs an attached fragment, since getContext() supplies the preferences. Example: with
        // is_refresh_needed set to "true", the cards are rebuilt, the flag is written back as
        // "false", and the border becomes visible.
        preferences = getContext().getSharedPreferences("smart_manager_pref", Context.MODE_PRIVATE);
        needToRefresh = preferences.getString("is_refresh_needed", "false");
        Logger.debug(TAG37, " needToRefreshCards inside showConnectedStatus: " + needToRefresh);

        if ((needToRefresh != null && needToRefresh.equals("true")) || isFotaConnect) {
            Logger.debug(TAG37, "needToRefreshCards is true inside showConnectedStatus");
            addCardsFragment();
        }
        setStatusVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        Logger.debug(TAG37, "onActivityResult, requestCode [" + requestCode + "], resultCode [" + resultCode + "]");
        if (presenter != null) {
            presenter.onActivityResult(requestCode, resultCode);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.debug(TAG37, "onCreateView starts");
        final View view = inflater.inflate(R.layout.fragment_info, container, false);
        topBorderLayout = view.findViewById(R.id.top_border_layout);
        addCardsFragment();
        Logger.debug(TAG37, "onCreateView ends");
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // deviceManager is fetched lazily here so both HostManagerInterface callbacks can be
        // cleared on destroy.
        if (deviceManager == null) {
            deviceManager = HostManagerInterface.getInstance3();
        }
        if (deviceManager != null) {
            deviceManager.setMainPageListener(null);
            deviceManager.setUpdateFotaBadgeHandler(null);
        }
    }

    @Override
    public void onDestroyView() {
        Logger.debug(TAG37, "onDestroyView");
        removeCardsFragment();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        Logger.debug(TAG37, "onResume starts");
        super.onResume();
        if (presenter != null) {
            // start runs before isFotaConnect is cleared. With InfoPresenter, start calls
            // showConnectedStatus directly, so a full-sync flag set while the screen was away
            // still causes one rebuild if the device is connected.
            presenter.start();
        }
        if (isFotaConnect) {
            isFotaConnect = false;
        }
        Logger.debug(TAG37, "onResume ends");
    }

    @Override
    public void onStart() {
        Logger.debug(TAG37, "onStart() start");
        super.onStart();
        // prepare and cleanup pair with onStart and onStop. With InfoPresenter, its connection
        // listener and receiver therefore exist only while the fragment is started.
        if (presenter != null) {
            presenter.prepare();
        }
        Logger.debug(TAG37, "onStart() ends");
    }

    @Override
    public void onStop() {
        Logger.debug(TAG37, "onStop");
        super.onStop();
        if (presenter != null) {
            presenter.cleanup();
        }
    }

    @Override
    public void showFullSyncStatus2() {
        Logger.debug(TAG37, "inside showFullSyncStatus()");
        isFotaConnect = true;
    }
}
