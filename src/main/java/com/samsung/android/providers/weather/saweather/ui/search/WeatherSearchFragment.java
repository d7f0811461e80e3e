/*
 * A search screen fragment that lets the user find a city by typing, by picking a suggestion or by
 * adding the current location, then fetches that city's weather and hands it to the callback to
 * save. Text changes drive autocomplete requests, and their results are shown only if the input
 * still equals the query they were made for; the search key runs a full search instead. Background
 * responses are checked against the activity's state, then moved to the UI thread with
 * runOnUiThread or through a handler keyed by a listener-type ordinal. The isSearching flag is
 * shared state: it is set when a request starts, cleared by cancel or result, and gates late
 * responses. Both setSearchView overloads must run before initView, and
 * setCurrentLocationGetter(false) must create the consent manager before onResume or any consent
 * flow uses it.
 */
package com.samsung.android.providers.weather.saweather.ui.search;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.TextKeyListener;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.android.providers.weather.resource.eula.EULAManager;
import com.samsung.android.providers.weather.resource.util.ToastUtil;
import com.samsung.android.providers.weather.resource.view.dialog.CommonDialog;
import com.samsung.android.providers.weather.resource.view.dialog.WeatherDialogInterface;
import com.samsung.android.providers.weather.saweather.SAWeatherApp;
import com.samsung.android.weather.common.base.info.SearchInfo;
import com.samsung.android.weather.common.base.info.SettingInfo;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.network.v2.response.ParserUtil;
import com.samsung.android.weather.service.provider.InternalNetworkRetriever;
import com.samsung.android.weather.serviceinterface.RetrieverData;

import platform.PlatformProvider;

import com.samsung.android.modenplugin.R;
import app.resources3.StringResources;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * The search controller, list view, notice text, callback, content-provider type string and flags
 * used below are inherited from the base fragment. They are not declared here, so their setup is
 * the base class's job.
 */
public class WeatherSearchFragment extends WeatherSearchBaseFragment {
    /**
     * A sentinel meaning "no notice message". updateNoSearchList turns any id that is zero or less
     * into empty text. Several call sites pass the literal -999 instead of this constant.
     */
    private static final int EMPTY_MSG = -999;
    private ImageView mCloseButton;
    private InputMethodManager mInputManager;
    private View mLocationHeader;
    private WeatherSearchListAdapter mSearchListAdapter;
    private AutoCompleteTextView mSearchTextView;
    /**
     * True while a full search, a weather fetch or a current-location fetch is outstanding.
     * onTextChange cancels the request when this is set, performSearch drops its response when it
     * is clear, and setAutoCompleteResult ignores suggestions while it is set.
     */
    private boolean isSearching = false;
    /**
     * Holds the latest autocomplete result list. It is written on the response thread, read by the
     * runnable that response posts, and cleared in onDestroy.
     */
    private ArrayList<SearchInfo> mSearchList = null;
    /**
     * Stays null until setCurrentLocationGetter(false) creates it. onResume, onActivityResult and
     * the consent flows dereference it.
     */
    private EULAManager mEULAManager = null;
    /**
     * Non-null while the retry popup is showing. It blocks a second popup, and onDismiss resets
     * it.
     */
    private AlertDialog mRetryDialog = null;
    /**
     * A single toast is kept so that repeated overflow attempts update one message instead of
     * queueing many.
     */
    private Toast mUpToCharactersToast = null;
    /**
     * With matches(), the anchor and star require the whole string to be ASCII letters, digits or
     * whitespace, so "ab 1" matches and "é" does not. The empty string also matches.
     */
    private Pattern checkNamePattern = Pattern.compile("^[a-zA-Z0-9\\s]*");

    /**
     * Only the ordinal of each constant travels in the message bundle under LISTENER_TYPE. Both
     * the sender and mLocationListenerHandler compare ordinal() values, so the constants only have
     * to stay in the same order within a single run.
     */
    private enum LOCATION_LISTENER_TYPE {
        CURRENT_ERROR,
        CURRENT_SUCCESS,
        EULA_AGREE,
        EULA_REFUSAL
    }

    /**
     * Both consent callbacks post a message instead of acting directly, so the resulting UI work
     * runs on the handler's thread whatever thread the consent manager calls back on.
     */
    private EULAManager.EULAListener mEULAListener = new EULAManager.EULAListener() {
        @Override
        public Activity getUIContext() {
            return WeatherSearchFragment.this.getActivity();
        }

        @Override
        public void onUserAgrrement() {
            Message message = new Message();
            Bundle data = new Bundle();
            data.putInt("LISTENER_TYPE", LOCATION_LISTENER_TYPE.EULA_AGREE.ordinal());
            message.setData(data);
            WeatherSearchFragment.this.mLocationListenerHandler.sendMessage(message);
        }

        @Override
        public void onUserRefusal(int state) {
            Message message = new Message();
            Bundle data = new Bundle();
            data.putInt("LISTENER_TYPE", LOCATION_LISTENER_TYPE.EULA_REFUSAL.ordinal());
            message.setData(data);
            WeatherSearchFragment.this.mLocationListenerHandler.sendMessage(message);
        }
    };
    /**
     * A Handler built without a Looper binds to the thread that creates the fragment. Every branch
     * touches views, so that must be the main thread.
     */
    private Handler mLocationListenerHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            Bundle data = message.getData();
            if (data != null) {
                int listenerType = data.getInt("LISTENER_TYPE");
                SLog.d("SEARCH", "mLocationListenerHandler] type=" + listenerType);
                if (listenerType == LOCATION_LISTENER_TYPE.CURRENT_ERROR.ordinal()) {
                    // A missing ERROR entry reads as 0.
                    int errorCode = data.getInt("ERROR", 0);
                    // Hiding the progress first re-enables the text field through the
                    // hideLoadingProgress override, before the keyboard and the retry popup
                    // appear.
                    WeatherSearchFragment.this.hideLoadingProgress(true);
                    WeatherSearchFragment.this.setKeyboardVisible(true);
                    WeatherSearchFragment.this.showRetryCurrentLocationPopup(errorCode);
                } else if (listenerType == LOCATION_LISTENER_TYPE.CURRENT_SUCCESS.ordinal()) {
                    if (WeatherSearchFragment.this.mCallback != null) {
                        // The class loader must be set so the bundle can rebuild the WeatherInfo
                        // parcelable if the bundle has been parceled on its way here.
                        data.setClassLoader(WeatherInfo.class.getClassLoader());
                        WeatherInfo weatherInfo = (WeatherInfo) data.getParcelable("WEATHERINFO");
                        WeatherSearchFragment.this.mCallback.saveSearchInfo(weatherInfo);
                    }
                } else if (listenerType == LOCATION_LISTENER_TYPE.EULA_AGREE.ordinal()) {
                    // Progress is shown first, which also makes the field unfocusable. isSearching
                    // is then set so that typing cancels the location request, and the fetch
                    // reports back through mCurrentLocationListener.
                    WeatherSearchFragment.this.showLoadingProgress();
                    WeatherSearchFragment.this.isSearching = true;
                    WeatherSearchFragment.this.mSearchController.fetchCurrentLocation(WeatherSearchFragment.this.mCurrentLocationListener);
                } else if (listenerType == LOCATION_LISTENER_TYPE.EULA_REFUSAL.ordinal()) {
                    // On refusal the field gets focus back, and the keyboard is shown 100 ms later
                    // without forcing.
                    WeatherSearchFragment.this.hideLoadingProgress(true);
                    if (WeatherSearchFragment.this.mSearchTextView != null) {
                        WeatherSearchFragment.this.mSearchTextView.requestFocus();
                    }
                    WeatherSearchFragment.this.setKeyboardVisibleDelay(true, false);
                }
            }
        }
    };

    /**
     * Handles the current-location fetch, possibly off the UI thread. An empty "error" string
     * means success. A non-empty one is parsed with Integer.parseInt, so a non-numeric error
     * string throws instead of reaching the handler.
     */
    private WeatherSearchDataController.IResponse mCurrentLocationListener = new WeatherSearchDataController.IResponse() {
        @Override
        public void onResponse(Bundle bundle) {
            if (WeatherSearchFragment.this.getActivity() == null || WeatherSearchFragment.this.getActivity().isFinishing() || WeatherSearchFragment.this.getActivity().isDestroyed()) {
                SLog.d("SEARCH", "activity has been destoryed");
                return;
            }
            RetrieverData retrieverData = new RetrieverData(bundle);
            String string = bundle.getString("error", "");
            SLog.d("SEARCH", "mCurrentLocationListener] onResponse > " + string);
            if (TextUtils.isEmpty(string)) {
                WeatherInfo weatherInfo = (WeatherInfo) retrieverData.unpackData(WeatherInfo.class);
                weatherInfo.setLocation(weatherInfo.getLocation());
                // This fixed key is the same one isExistCurrentLocation looks up among the saved
                // cities, so a saved current location hides the header row.
                weatherInfo.setKey("cityId:current");
                onResponse(weatherInfo);
                return;
            }
            SLog.d("SEARCH", "mCurrentLocationListener] onResponse > " + string);
            onErrorResponse(Integer.parseInt(string));
        }

        // Carries the numeric code to the handler, which hides the progress, shows the keyboard
        // and offers the retry popup.
        private void onErrorResponse(int errorCode) {
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putInt("LISTENER_TYPE", LOCATION_LISTENER_TYPE.CURRENT_ERROR.ordinal());
            bundle.putInt("ERROR", errorCode);
            message.setData(bundle);
            WeatherSearchFragment.this.mLocationListenerHandler.sendMessage(message);
        }

        // Passes the WeatherInfo as a parcelable to the handler, which gives it to
        // mCallback.saveSearchInfo when a callback exists.
        private void onResponse(WeatherInfo weatherInfo) {
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putInt("LISTENER_TYPE", LOCATION_LISTENER_TYPE.CURRENT_SUCCESS.ordinal());
            bundle.putParcelable("WEATHERINFO", weatherInfo);
            message.setData(bundle);
            WeatherSearchFragment.this.mLocationListenerHandler.sendMessage(message);
        }
    };

    /**
     * Registered with the controller in setEventListener and unregistered in onDestroy. Error
     * responses are dropped without any UI change. On success, the query the server echoes back
     * under "searchquery" goes along with the list so setAutoCompleteResult can compare it with
     * the current text.
     */
    private WeatherSearchDataController.IResponse mAutoCompleteResponse = new WeatherSearchDataController.IResponse() {
        @Override
        public void onResponse(Bundle bundle) {
            if (WeatherSearchFragment.this.getActivity() == null || WeatherSearchFragment.this.getActivity().isFinishing() || WeatherSearchFragment.this.getActivity().isDestroyed()) {
                SLog.d("SEARCH", "activity has been destoryed");
                return;
            }
            RetrieverData retrieverData = new RetrieverData(bundle);
            String string = bundle.getString("error", "");
            SLog.d("SEARCH", "mAutoCompleteResponse.onResponse] AutoComplete onResponse > " + string);
            if (TextUtils.isEmpty(string)) {
                WeatherSearchFragment.this.mSearchList = retrieverData.unpackDataList(SearchInfo.class);
                final String dataString = retrieverData.getDataString("searchquery");
                WeatherSearchFragment.this.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        WeatherSearchFragment.this.setAutoCompleteResult(WeatherSearchFragment.this.mSearchList, dataString);
                    }
                });
            }
        }
    };
    private View.OnClickListener mMostSearchedItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            TextView textView = (TextView) view;
            // The view's tag must hold the location id as a String. An empty or missing tag makes
            // the click do nothing.
            final String locationId = (String) textView.getTag();
            SLog.d("SEARCH", "mMostSearchedItemClickListener] " + textView.getText() + ":" + locationId);
            if (!TextUtils.isEmpty(locationId)) {
                WeatherSearchFragment.this.setKeyboardVisible(false);
                // An already saved city is not fetched again: the field is made unfocusable and a
                // toast is shown instead.
                if (WeatherSearchFragment.this.mSearchController.isExistCity(locationId)) {
                    WeatherSearchFragment.this.setSearchEditTextStatus(false);
                    Toast.makeText(WeatherSearchFragment.this.getContext().getApplicationContext(), StringResources.already_registered_message, Toast.LENGTH_SHORT).show();
                    return;
                }
                WeatherSearchFragment.this.setSearchViewKey(textView.getText().toString().trim());
                SearchInfo searchInfo = new SearchInfo();
                searchInfo.setLocation(locationId);
                WeatherSearchFragment.this.getWeatherData(searchInfo);
            }
        }
    };
    /**
     * Only onTextChanged is used. It forwards the whole current text on every edit, including the
     * programmatic setText(null) calls elsewhere in this class.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            WeatherSearchFragment.this.onTextChange(charSequence.toString());
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };

    /**
     * Clears the flag before cancelling, so responses still in flight are ignored. It then clears
     * the list, hides the location header and leaves the notice visible with empty text.
     */
    private void cancelSearch() {
        SLog.d("SEARCH", "cancelSearch] ");
        this.isSearching = false;
        this.mSearchController.cancelServiceRequest();
        hideLoadingProgress(true);
        updateNoSearchList(-999, false);
    }

    /**
     * Returns at once with a toast when there is no network. Otherwise it marks a search in
     * progress, shows the progress, and requests weather for the item's location in the API
     * language. The callback may run off the UI thread, so both outcomes are posted with
     * runOnUiThread.
     */
    private void getWeatherData(final SearchInfo searchInfo) {
        if (!DeviceUtil.checkNetworkConnected(getActivity().getApplicationContext())) {
            ToastUtil.makeText(getContext().getApplicationContext(), StringResources.message_network_unavailable);
            return;
        }
        this.isSearching = true;
        showLoadingProgress();
        this.mSearchController.getLocalWeather(searchInfo.getLocation(), DeviceUtil.getAPILanguage(getActivity().getApplicationContext()), new WeatherSearchDataController.IResponse() {
            @Override
            public void onResponse(Bundle bundle) {
                if (WeatherSearchFragment.this.getActivity() == null || WeatherSearchFragment.this.getActivity().isFinishing() || WeatherSearchFragment.this.getActivity().isDestroyed()) {
                    SLog.d("SEARCH", "activity has been destoryed");
                    return;
                }
                RetrieverData retrieverData = new RetrieverData(bundle);
                String string = bundle.getString("error", "");
                SLog.d("SEARCH", "getWeatherData] onResponse > " + string);
                if (TextUtils.isEmpty(string)) {
                    // unpackData may yield null. That case is only logged: nothing is saved and
                    // the progress stays up.
                    final WeatherInfo weatherInfo = (WeatherInfo) retrieverData.unpackData(WeatherInfo.class);
                    WeatherSearchFragment.this.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (weatherInfo == null) {
                                SLog.d("SEARCH", "getWeatherData] info is null");
                            } else {
                                // For a themed item, the fetched weather takes the search item's
                                // identity: the key becomes the theme code, and the names come
                                // from the item. Coordinates are copied only when non-empty, so
                                // blank ones keep the server's values.
                                if (!TextUtils.isEmpty(searchInfo.getThemeCode())) {
                                    SLog.d("SEARCH", "getWeatherData] info is theme > " + searchInfo.getName() + ", " + searchInfo.getLatitude() + ", " + searchInfo.getLongitude());
                                    weatherInfo.setThemeCode(searchInfo.getThemeCode());
                                    weatherInfo.setKey(searchInfo.getThemeCode());
                                    weatherInfo.setName(searchInfo.getName());
                                    weatherInfo.setState(searchInfo.getState());
                                    weatherInfo.setCountry(searchInfo.getCountry());
                                    weatherInfo.setNameEng(searchInfo.getNameEng());
                                    weatherInfo.setStateEng(searchInfo.getStateEng());
                                    weatherInfo.setCountryEng(searchInfo.getCountryEng());
                                    if (!TextUtils.isEmpty(searchInfo.getLatitude())) {
                                        weatherInfo.setLatitude(searchInfo.getLatitude());
                                    }
                                    if (!TextUtils.isEmpty(searchInfo.getLongitude())) {
                                        weatherInfo.setLongitude(searchInfo.getLongitude());
                                    }
                                } else if (DeviceUtil.isJPN()) {
                                    SLog.d("SEARCH", "getWeatherData] JPN, update name > " + searchInfo.getName() + ", " + searchInfo.getNameEng());
                                    weatherInfo.setKey(searchInfo.getKey());
                                    weatherInfo.setName(searchInfo.getName());
                                    weatherInfo.setNameEng(searchInfo.getNameEng());
                                    if (!TextUtils.isEmpty(searchInfo.getState())) {
                                        weatherInfo.setState(searchInfo.getState());
                                    }
                                    if (!TextUtils.isEmpty(searchInfo.getStateEng())) {
                                        weatherInfo.setStateEng(searchInfo.getStateEng());
                                    }
                                    if (!TextUtils.isEmpty(searchInfo.getLatitude())) {
                                        weatherInfo.setLatitude(searchInfo.getLatitude());
                                    }
                                    if (!TextUtils.isEmpty(searchInfo.getLongitude())) {
                                        weatherInfo.setLongitude(searchInfo.getLongitude());
                                    }
                                }
                                // Without a callback the fetched weather is dropped.
                                if (WeatherSearchFragment.this.mCallback != null) {
                                    WeatherSearchFragment.this.mCallback.saveSearchInfo(weatherInfo);
                                }
                            }
                        }
                    });
                    return;
                }
                // The error path hides the progress, which re-enables the field, and shows a
                // connection-failed toast; the list is left as it was.
                WeatherSearchFragment.this.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        WeatherSearchFragment.this.hideLoadingProgress(true);
                        SLog.d("SEARCH", "getWeatherData] error!!! show NOT AVAILABLE");
                        ToastUtil.makeText(WeatherSearchFragment.this.getContext().getApplicationContext(), StringResources.message_network_connnection_failed);
                    }
                });
            }
        });
    }

    /**
     * Returns true when the controller or its settings are missing, so setLocationHeader then
     * removes the header. With the setting equal to 1, the answer is whether "cityId:current" is
     * already saved; any other setting value gives false.
     */
    private boolean isExistCurrentLocation() {
        String message;
        if (this.mSearchController == null) {
            message = "isExistCurrentLocation] SearchController is null!!";
        } else {
            SettingInfo settingInfo = this.mSearchController.getSettingInfo();
            if (settingInfo != null) {
                if (1 == settingInfo.getCheckCurrentCityLocation()) {
                    return this.mSearchController.isExistCity("cityId:current");
                }
                return false;
            }
            message = "isExistCurrentLocation] settingInfo is null!!";
        }
        SLog.d("SEARCH", message);
        return true;
    }

    public static WeatherSearchFragment newInstance() {
        return new WeatherSearchFragment();
    }

    /**
     * Always returns false. An in-flight request is cancelled before the new text is handled, so a
     * response for the old text cannot fill the list.
     */
    private boolean onTextChange(String text) {
        String trim;
        String accCpType = "ACC";
        StringBuilder sb = new StringBuilder();
        sb.append("onTextChange] ");
        sb.append(text);
        sb.append(", isSearching=");
        sb.append(this.isSearching);
        SLog.d("SEARCH", sb.toString());
        if (this.isSearching) {
            SLog.d("SEARCH", "onTextChange] progress search");
            cancelSearch();
        }
        // Starts as the empty-notice sentinel, and is replaced only when an ACC-type provider
        // allows adding cities.
        int noticeMsgId = -999;
        if (text.length() != 0) {
            this.mCloseButton.setVisibility(View.VISIBLE);
            String trimmedText = text.trim();
            // For TWC, short plain input gets no suggestions. For example, "ab" (2 characters, all
            // ASCII) clears the list and shows the header, while "ab1" or any non-ASCII text
            // requests autocomplete with the untrimmed text.
            if ("TWC".equals(mCpType)) {
                if (this.checkNamePattern.matcher(trimmedText).matches() && trimmedText.length() < 3) {
                    if (accCpType.equals(mCpType) && !SAWeatherApp.UIProviderSetting.SEARCH_ONLY_CURRENT_LOCATION_NO_ADD_CITY) {
                        noticeMsgId = StringResources.alter_popup_search_menu;
                    }
                    updateNoSearchList(noticeMsgId, true);
                    setSearchEditTextStatus(true);
                    this.mSearchTextView.requestFocus();
                } else {
                    this.mSearchController.getAutoComplete(text, DeviceUtil.getAPILanguage(getContext().getApplicationContext()));
                }
            } else if (!(this.mCallback == null || !this.mCallback.getActivityVisibleStatus() || (trim = text.trim()).length() <= 0 || trim.length() > 31)) {
                this.mSearchController.getAutoComplete(trim, DeviceUtil.getAPILanguage(getContext().getApplicationContext()));
            }
            return false;
        }
        // Empty input resets the screen to its initial state: the field is focusable, the notice
        // and header are shown, the close button is hidden and the keyboard is shown.
        SLog.d("SEARCH", "onTextChange] input text is empty");
        if (!accCpType.equals(this.mCpType) || SAWeatherApp.UIProviderSetting.SEARCH_ONLY_CURRENT_LOCATION_NO_ADD_CITY) {
            noticeMsgId = -999;
        } else {
            noticeMsgId = StringResources.alter_popup_search_menu;
        }
        setSearchEditTextStatus(true);
        this.mSearchTextView.requestFocus();
        updateNoSearchList(noticeMsgId, true);
        this.mCloseButton.setVisibility(View.INVISIBLE);
        setKeyboardVisible(true);
        return false;
    }

    private void setAutoCompleteResult(ArrayList<SearchInfo> results, String searchKey) {
        int inputMatches;
        // The text is trimmed before comparing, so "Paris " still matches suggestions made for
        // "Paris".
        String trim = this.mSearchTextView.getText().toString().trim();
        SLog.d("SEARCH", "setAutoCompleteResult] searchKey=" + searchKey + ", inputKey=" + trim + ", " + this.isSearching);
        // inputMatches is 1 only when the trimmed input equals the query the results were made for.
        if (TextUtils.isEmpty(trim) || !trim.equals(searchKey)) {
            inputMatches = 0;
        } else {
            inputMatches = 1;
        }
        // While a full search is running, suggestions are ignored so they cannot replace its
        // results.
        if (!this.isSearching) {
            if (results == null || results.isEmpty()) {
                // inputMatches can only be 1 when the trimmed input is non-empty, so this test
                // reduces to "the input is non-empty". For example, an empty result for "Par"
                // shows the no-result message, while an empty result with an empty field shows the
                // ACC notice or nothing.
                updateNoSearchList((inputMatches != 0 || !TextUtils.isEmpty(trim)) ? StringResources.message_no_search_result_z :
                        (!"ACC".equals(mCpType) || SAWeatherApp.UIProviderSetting.SEARCH_ONLY_CURRENT_LOCATION_NO_ADD_CITY) ? -999 :
                        StringResources.alter_popup_search_menu, true);
            } else if (inputMatches != 0) {
                updateSearchList(results, searchKey);
            }
        }
    }

    /**
     * Wires the scroll listener and the autocomplete callback, gets the input method manager, then
     * decides the initial state. With no saved cities, flag value 1999 and no "fromDetail" extra,
     * up navigation is turned off and the consent flow starts at once with the field disabled.
     * Otherwise the field is enabled and focused, unless the device keyboard check succeeds first;
     * with no saved cities, flag value 2999 skips that check.
     */
    private void setEventListener() {
        this.mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }

            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Starting to scroll hides the keyboard unless minimized SIP is supported.
                if (scrollState == SCROLL_STATE_FLING || scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    if (DeviceUtil.isSupportMinimizedSIP()) {
                        SLog.d("SEARCH", "minimizeSoftInput");
                    } else {
                        WeatherSearchFragment.this.setKeyboardVisible(false);
                    }
                }
            }
        });
        this.mSearchController.registerAutoCompleteCallback(this.mAutoCompleteResponse);
        // "input_method" is the value of Context.INPUT_METHOD_SERVICE.
        this.mInputManager = (InputMethodManager) getActivity().getApplicationContext().getSystemService("input_method");
        int cityCount = this.mSearchController.getCityCount();
        SLog.d("SEARCH", "setEventListener] cityCount=" + cityCount);
        AutoCompleteTextView autoCompleteTextView;
        if (cityCount == 0) {
            if (this.mFlags == 1999 && !getActivity().getIntent().getBooleanExtra("fromDetail", false)) {
                getActivity().getActionBar().setDisplayHomeAsUpEnabled(false);
                // The returned agreement state is only logged; the outcome arrives later through
                // mEULAListener.
                boolean userAgreement = this.mEULAManager.getUserAgreement(getActivity().getApplicationContext(), this.mEULAListener);
                setSearchEditTextStatus(false);
                setKeyboardVisible(false);
                SLog.d("SEARCH", "setEventListener] call EULAManager.getUserAgreement > " + userAgreement);
                return;
            }
            if (this.mFlags != 2999 && this.isSamsungDevice && DeviceUtil.checkKeyboard(this.mInputManager, getActivity().getApplicationContext())) {
                return;
            }
            setSearchEditTextStatus(true);
            autoCompleteTextView = this.mSearchTextView;
            if (autoCompleteTextView == null) {
                return;
            }
        } else {
            if (this.isSamsungDevice && DeviceUtil.checkKeyboard(this.mInputManager, getActivity().getApplicationContext())) {
                return;
            }
            SLog.d("SEARCH", "setEventListener] checkKeyboard is FALSE");
            setSearchEditTextStatus(true);
            autoCompleteTextView = this.mSearchTextView;
            if (autoCompleteTextView == null) {
                return;
            }
        }
        autoCompleteTextView.requestFocus();
    }

    /**
     * Never ignores the device keyboard and never forces the hide.
     */
    public void setKeyboardVisible(boolean visible) {
        setKeyboardVisible(visible, false, false);
    }

    /**
     * visible shows, ignoreDeviceKeyboard ignores the device keyboard, and forceHide forces a
     * hide. When an accessory keyboard is attached, only the forced hide has any effect.
     */
    private void setKeyboardVisible(boolean visible, boolean ignoreDeviceKeyboard, boolean forceHide) {
        boolean inputMethodActive;
        if (this.mSearchTextView != null) {
            boolean deviceKeyboard = false;
            // Both checks run only when the base class's device flag is set. Elsewhere they stay
            // false, so a show request always reaches showSoftInput.
            if (this.isSamsungDevice && PlatformProvider.getInstance().isInputMethodActive(this.mInputManager)) {
                inputMethodActive = true;
            } else {
                inputMethodActive = false;
            }
            if (this.isSamsungDevice) {
                deviceKeyboard = DeviceUtil.checkKeyboard(this.mInputManager, getContext().getApplicationContext());
            }
            SLog.d("SEARCH", "setKeyboardVisible] visible=" + visible + ", isIgnoreDevice=" + ignoreDeviceKeyboard + ", accessoryKeyboardState=, deviceKeyboard=" + deviceKeyboard);
            if (forceHide) {
                if (this.mSearchTextView != null) {
                    SLog.d("SEARCH", "setKeyboardVisible] force hide!!! " + this.mInputManager.hideSoftInputFromWindow(this.mSearchTextView.getWindowToken(), 0));
                }
            } else if (!inputMethodActive) {
                // A device keyboard blocks showing unless ignoreDeviceKeyboard is set. Every non-show
                // case falls through to hiding.
                if ((!deviceKeyboard || ignoreDeviceKeyboard) && visible) {
                    this.mInputManager.showSoftInput(this.mSearchTextView, 0);
                } else if (this.mSearchTextView != null) {
                    SLog.d("SEARCH", "setKeyboardVisible] hide result=" + this.mInputManager.hideSoftInputFromWindow(this.mSearchTextView.getWindowToken(), 0));
                }
            }
        }
    }

    private void setLocationHeader(boolean show) {
        if (this.mListView != null && this.mLocationHeader != null) {
            // The header is removed when show is false. It is also removed when adding cities is
            // allowed and a current location is already saved, or cannot be checked.
            if (!show || (!SAWeatherApp.UIProviderSetting.SEARCH_ONLY_CURRENT_LOCATION_NO_ADD_CITY && isExistCurrentLocation())) {
                SLog.d("SEARCH", "remove Header");
                this.mListView.removeHeaderView(this.mLocationHeader);
                return;
            }
            SLog.d("SEARCH", "add Header] " + this.mListView.getHeaderViewsCount());
            // A header is added only when none is present, so repeated calls never stack a second
            // header row.
            if (("KOR".equals(mCpType) && this.mListView.getHeaderViewsCount() == 0) || this.mListView.getHeaderViewsCount() == 0) {
                this.mListView.addHeaderView(this.mLocationHeader);
            }
        }
    }

    /**
     * Needs mCloseButton to be set already, since it attaches a listener to it. A tap re-enables
     * focus and shows the keyboard. The touch listener returns false so normal cursor and click
     * handling still happen after focus is restored.
     */
    private void setSearchEditEventListener() {
        this.mSearchTextView.addTextChangedListener(this.mTextWatcher);
        this.mSearchTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SLog.d("SEARCH", "SearchEditText.OnClick] ");
                if (!WeatherSearchFragment.this.mSearchTextView.isFocusable()) {
                    WeatherSearchFragment.this.setSearchEditTextStatus(true);
                }
                WeatherSearchFragment.this.setKeyboardVisible(true);
            }
        });
        this.mSearchTextView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                SLog.d("SEARCH", "SearchEditText.onTouch] ");
                if (!WeatherSearchFragment.this.mSearchTextView.isFocusable()) {
                    WeatherSearchFragment.this.setSearchEditTextStatus(true);
                }
                return false;
            }
        });
        this.mSearchTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                SLog.d("SEARCH", "SearchEditText.onEditorAction] " + actionId);
                // Actions other than search still search on the Enter or DPAD center key, and are
                // otherwise consumed without searching.
                if (actionId != EditorInfo.IME_ACTION_SEARCH) {
                    if (keyEvent == null || !(keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER || keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER)) {
                        if (keyEvent != null) {
                            SLog.d("SEARCH", "onEditorAction : KC = " + keyEvent.getKeyCode());
                        }
                        return true;
                    }
                    SLog.d("SEARCH", "SearchEditText.onEditorAction] search city by key");
                }
                WeatherSearchFragment.this.performSearch();
                return true;
            }
        });
        this.mCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int i = WeatherSearchFragment.EMPTY_MSG;
                // setText(null) fires onTextChanged synchronously, which already cancels any
                // search and resets the screen. The steps below repeat that reset with the same
                // notice choice.
                WeatherSearchFragment.this.mSearchTextView.setText(null);
                if (WeatherSearchFragment.this.isSearching) {
                    WeatherSearchFragment.this.cancelSearch();
                }
                if ("ACC".equals(WeatherSearchFragment.this.mCpType) && !SAWeatherApp.UIProviderSetting.SEARCH_ONLY_CURRENT_LOCATION_NO_ADD_CITY) {
                    i = StringResources.alter_popup_search_menu;
                }
                WeatherSearchFragment.this.setSearchEditTextStatus(true);
                WeatherSearchFragment.this.mSearchTextView.requestFocus();
                WeatherSearchFragment.this.updateNoSearchList(i, true);
            }
        });
    }

    /**
     * Toggles both focus modes together, so a disabled field cannot take focus by touch either.
     * The cursor moves to the trimmed length: for "Seoul " that is 5, placing it before the
     * trailing space. Empty text leaves the cursor unchanged.
     */
    private void setSearchEditTextStatus(boolean enabled) {
        SLog.d("SEARCH", "setSearchEditTextStatus] " + enabled);
        if (this.mSearchTextView != null) {
            this.mSearchTextView.setFocusable(enabled);
            this.mSearchTextView.setFocusableInTouchMode(enabled);
            int trimmedLength = TextUtils.getTrimmedLength(this.mSearchTextView.getText().toString());
            if (trimmedLength != 0) {
                this.mSearchTextView.setSelection(trimmedLength);
            }
        }
    }

    /**
     * Clears the flag, hides the keyboard 100 ms later, and shows either the no-result notice with
     * the header or the list.
     */
    private void setSearchResult(ArrayList<SearchInfo> results, String searchKey) {
        SLog.d("SEARCH", "setSearchResult] " + searchKey);
        this.isSearching = false;
        setKeyboardVisibleDelay(false, false);
        if (results == null || results.isEmpty()) {
            updateNoSearchList(StringResources.message_no_search_result_z, true);
        } else {
            updateSearchList(results, searchKey);
        }
    }

    private void setSearchViewKey(String key) {
    }

    private void setupList() {
        // The adapter starts from an empty list. The header is added before setListAdapter,
        // because ListView releases before API 19 accept header views only before an adapter is
        // set.
        this.mSearchListAdapter = new WeatherSearchListAdapter(getActivity(), R.layout.search_list_item_city, new ArrayList<>());
        setLocationHeader(true);
        setListAdapter(this.mSearchListAdapter);
        // With neither a header nor any items there is nothing to show, so the list is hidden
        // until updateSearchList makes it visible.
        if (this.mListView.getHeaderViewsCount() == 0 && this.mSearchListAdapter.getCount() == 0) {
            this.mListView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows nothing and returns false when the fragment is not resumed or a popup is already up;
     * returns true once it has shown one. The error code is not read.
     */
    private boolean showRetryCurrentLocationPopup(int errorCode) {
        if (!isResumed() || this.mRetryDialog != null) {
            return false;
        }
        this.mRetryDialog = CommonDialog.createCurrentLocationRetryPopup(getActivity(), new WeatherDialogInterface() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
            }

            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                if (WeatherSearchFragment.this.mSearchTextView != null) {
                    // Either button clears the text first, which also resets the list through
                    // onTextChange.
                    WeatherSearchFragment.this.mSearchTextView.setText(null);
                }
                // The positive button restarts the consent and location flow. Any other button
                // gives typing back.
                if (DialogInterface.BUTTON_POSITIVE == which) {
                    WeatherSearchFragment.this.setSearchEditTextStatus(false);
                    WeatherSearchFragment.this.setKeyboardVisible(false);
                    WeatherSearchFragment.this.mEULAManager.getUserAgreement(WeatherSearchFragment.this.getActivity().getApplicationContext(), WeatherSearchFragment.this.mEULAListener);
                    return;
                }
                WeatherSearchFragment.this.setSearchEditTextStatus(true);
                WeatherSearchFragment.this.setKeyboardVisible(true);
            }

            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                WeatherSearchFragment.this.mRetryDialog = null;
            }
        });
        this.mRetryDialog.show();
        return true;
    }

    /**
     * A positive id is looked up with getString. Zero and the -999 sentinel give empty text, but
     * the notice view is still made visible. The adapter's search key and items are cleared before
     * the header is updated.
     */
    private void updateNoSearchList(int messageId, boolean showLocationHeader) {
        String message;
        if (messageId > 0) {
            message = getString(messageId);
        } else {
            message = "";
        }
        SLog.d("SEARCH", "updateNoSearchResult] no result > " + message + ", LocHeader=" + showLocationHeader);
        this.mSearchListAdapter.setSearchKey("");
        this.mSearchListAdapter.clear();
        this.mSearchListAdapter.notifyDataSetChanged();
        setLocationHeader(showLocationHeader);
        this.mNoticeMsg.setText(message);
        this.mNoticeMsg.setVisibility(View.VISIBLE);
    }

    private void updateSearchList(ArrayList<SearchInfo> results, String searchKey) {
        StringBuilder sb = new StringBuilder();
        sb.append("updateSearchList] Result=");
        sb.append(results.size());
        sb.append(", key=");
        sb.append(searchKey);
        SLog.d("SEARCH", sb.toString());
        // Results replace the notice. The location header is removed before the items are added;
        // in the KOR branch it is removed only when present. Because of this, list positions match
        // adapter indexes whenever items are shown.
        this.mNoticeMsg.setVisibility(View.GONE);
        this.mListView.setVisibility(View.VISIBLE);
        if ("KOR".equals(mCpType)) {
            if (this.mListView.getHeaderViewsCount() >= 1) {
                SLog.d("SEARCH", "updateSearchList] headerViewsCount=" + this.mListView.getHeaderViewsCount());
                setLocationHeader(false);
            }
        } else {
            setLocationHeader(false);
        }
        // The search key is set before the items so that the adapter holds the key the rows belong
        // to when it redraws them.
        this.mSearchListAdapter.setSearchKey(searchKey);
        this.mSearchListAdapter.clear();
        this.mSearchListAdapter.addAll(results);
        this.mSearchListAdapter.notifyDataSetChanged();
    }

    @Override
    protected void hideLoadingProgress(boolean finish) {
        super.hideLoadingProgress(finish);
        setSearchEditTextStatus(true);
    }

    @Override
    protected void initView(View view) {
        AutoCompleteTextView autoCompleteTextView;
        super.initView(view);
        if ((autoCompleteTextView = this.mSearchTextView) != null) {
            autoCompleteTextView.setText(null);
            this.mSearchTextView.setSingleLine();
            // LengthFilter returns null when input fits and a shortened or empty sequence when it
            // cuts. A non-null result triggers the toast; for example, pasting 5 characters into
            // 98 keeps 2 and shows it.
            this.mSearchTextView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100) {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    CharSequence filter = super.filter(source, start, end, dest, dstart, dend);
                    if (filter != null) {
                        String format = String.format(WeatherSearchFragment.this.getContext().getApplicationContext().getString(StringResources.search_up_to_characters_allowed), new Object[]{Integer.valueOf(100)});
                        if (WeatherSearchFragment.this.mUpToCharactersToast == null) {
                            WeatherSearchFragment.this.mUpToCharactersToast = Toast.makeText(WeatherSearchFragment.this.getContext().getApplicationContext(), format, Toast.LENGTH_SHORT);
                        } else {
                            WeatherSearchFragment.this.mUpToCharactersToast.setText(format);
                        }
                        WeatherSearchFragment.this.mUpToCharactersToast.show();
                    }
                    return filter;
                }
            }});
            this.mSearchTextView.setPrivateImeOptions("disableEmoticonInput=true;disableVoiceInput=true;");
            // Capitalizes the first letter of sentences and turns on automatic text correction.
            this.mSearchTextView.setKeyListener(new TextKeyListener(TextKeyListener.Capitalize.SENTENCES, true));
            setSearchEditEventListener();
        }
        setupList();
        setEventListener();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        SLog.d("SEARCH", "onActivityResult] req :" + requestCode + ", result" + resultCode);
        // The result is passed to the consent manager before the base class sees it.
        this.mEULAManager.onActivityResult(getActivity().getApplicationContext(), requestCode, resultCode, intent);
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onDestroy() {
        SLog.d("SEARCH", "onDestroy]");
        // The list adapter is detached before its backing list is cleared. The autocomplete
        // callback is unregistered so no later results arrive, and the remaining references are
        // released or dropped.
        super.onDestroy();
        ArrayList<SearchInfo> arrayList = this.mSearchList;
        if (arrayList != null) {
            setListAdapter(null);
            arrayList.clear();
            this.mSearchList = null;
        }
        EULAManager eULAManager = this.mEULAManager;
        if (eULAManager != null) {
            eULAManager.destroy();
            this.mEULAManager = null;
        }
        WeatherSearchDataController weatherSearchDataController = this.mSearchController;
        if (weatherSearchDataController != null) {
            weatherSearchDataController.unregisterAutoCompleteCallback();
            this.mSearchController = null;
        }
        if (this.mSearchTextView != null) {
            this.mSearchTextView.removeTextChangedListener(this.mTextWatcher);
            SLog.d("", "mSearchEditText touch listener clear");
            this.mSearchTextView.setOnTouchListener(null);
            this.mSearchTextView = null;
        }
        WeatherSearchListAdapter weatherSearchListAdapter = this.mSearchListAdapter;
        if (weatherSearchListAdapter != null) {
            weatherSearchListAdapter.release();
            this.mSearchListAdapter = null;
        }
        Toast toast = this.mUpToCharactersToast;
        if (toast != null) {
            toast.cancel();
            this.mUpToCharactersToast = null;
        }
        this.mLocationListenerHandler = null;
        this.mInputManager = null;
        this.mLocationHeader = null;
        this.mRetryDialog = null;
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        SLog.d("SEARCH", "onListItemClick] position=" + position);
        super.onListItemClick(listView, view, position, id);
        WeatherSearchListAdapter weatherSearchListAdapter = this.mSearchListAdapter;
        if (weatherSearchListAdapter == null) {
            SLog.d("SEARCH", "onListItemClick] listAdapter is null");
        } else if (weatherSearchListAdapter.getCount() == 0) {
            SLog.d("SEARCH", "onListItemClick] click header!!! add current location~!");
            ListView listView2 = this.mListView;
            if (listView2 != null && listView2.getHeaderViewsCount() != 0) {
                AutoCompleteTextView autoCompleteTextView = this.mSearchTextView;
                if (autoCompleteTextView != null) {
                    autoCompleteTextView.setText(null);
                }
                setSearchEditTextStatus(false);
                setKeyboardVisible(false);
                this.mEULAManager.getUserAgreement(getActivity().getApplicationContext(), this.mEULAListener);
            }
        } else {
            SearchInfo searchInfo = this.mSearchListAdapter.getItem(position);
            String key = searchInfo.getKey();
            String name = searchInfo.getName();
            SLog.d("SEARCH", "onListItemClick] add location > " + key + ", " + name);
            // The English name is chosen for KOR when the device language is not Korean, and for
            // JPN when it is neither Japanese nor Korean; every other case uses the local name.
            setSearchViewKey(("KOR".equals(mCpType) && !DeviceUtil.checkLanguage(getContext().getApplicationContext(), "ko")) || ("JPN".equals(mCpType) && !DeviceUtil.checkLanguage(getContext().getApplicationContext(), "ja", "ko")) ? searchInfo.getNameEng() : name);
            setKeyboardVisible(false);
            // A city already saved is not fetched again: the field is made unfocusable and a toast
            // is shown.
            if (this.mSearchController.isExistCity(key)) {
                setSearchEditTextStatus(false);
                ToastUtil.makeText(getContext().getApplicationContext(), StringResources.already_registered_message);
                return;
            }
            getWeatherData(searchInfo);
        }
    }

    @Override
    public void onPause() {
        SLog.d("SEARCH", "onPause]");
        super.onPause();
        // The keyboard is hidden only once both the view and the input manager exist. Turning off
        // state saving stops the field from restoring its old text when it is recreated.
        if (this.mSearchTextView != null && this.mInputManager != null) {
            setKeyboardVisible(false);
        }
        AutoCompleteTextView autoCompleteTextView = this.mSearchTextView;
        if (autoCompleteTextView != null) {
            autoCompleteTextView.setSaveEnabled(false);
        }
    }

    @Override
    public void onResume() {
        SLog.d("SEARCH", "onResume] ");
        super.onResume();
        // Dereferences the consent manager unconditionally, so setCurrentLocationGetter(false)
        // must have run before the first resume.
        this.mEULAManager.onResume();
        if (this.mSearchTextView != null && this.mInputManager != null) {
            setKeyboardVisibleDelay(true, false);
        }
    }

    /**
     * Selecting the tab enables and focuses the field, updates the action bar and shows the
     * keyboard after 100 ms. Deselecting it disables the field and force-hides the keyboard after
     * 100 ms.
     */
    public void onTabSelected(boolean selected) {
        SLog.d("SEARCH", "onTabSelected] " + selected);
        setSearchEditTextStatus(selected);
        if (selected) {
            this.mSearchTextView.requestFocus();
            if (this.mCallback != null) {
                this.mCallback.onActionBarUpdate(0);
            }
            setKeyboardVisibleDelay(selected, false);
            return;
        }
        setKeyboardVisibleDelay(selected, true);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // The header is inflated only once, and kept across view recreation until onDestroy clears
        // it.
        if (this.mLocationHeader == null) {
            this.mLocationHeader = getActivity().getLayoutInflater().inflate(R.layout.search_list_header_location, null);
        }
    }

    public boolean performSearch() {
        // Searches for the trimmed field text.
        return performSearch(this.mSearchTextView.getText().toString().trim());
    }

    /**
     * Returns false with a toast when there is no network or the key is empty. Otherwise it
     * returns true and starts the request. The field stays focusable even though the progress is
     * shown, because setSearchEditTextStatus(true) runs after showLoadingProgress.
     */
    public boolean performSearch(final String key) {
        SLog.d("SEARCH", "performSearch] key=" + key);
        if (!DeviceUtil.checkNetworkConnected(getActivity().getApplicationContext())) {
            ToastUtil.makeText(getContext().getApplicationContext(), StringResources.message_network_unavailable);
            return false;
        } else if (TextUtils.isEmpty(key)) {
            ToastUtil.makeText(getContext().getApplicationContext(), StringResources.error_text_input_filled);
            return false;
        } else {
            this.isSearching = true;
            setSearchViewKey(key);
            showLoadingProgress();
            setSearchEditTextStatus(true);
            this.mSearchTextView.requestFocus();
            this.mSearchController.getSearch(key, DeviceUtil.getAPILanguage(getActivity().getApplicationContext()), new WeatherSearchDataController.IResponse() {
                @Override
                public void onResponse(Bundle bundle) {
                    if (WeatherSearchFragment.this.getActivity() == null || WeatherSearchFragment.this.getActivity().isFinishing() || WeatherSearchFragment.this.getActivity().isDestroyed()) {
                        SLog.d("SEARCH", "activity has been destoryed");
                        return;
                    }
                    final RetrieverData retrieverData = new RetrieverData(bundle);
                    String string = bundle.getString("error", "");
                    SLog.d("SEARCH", "performSearch] response for " + key + ", error=" + string + ", searching=" + WeatherSearchFragment.this.isSearching);
                    // A cancel or new typing clears isSearching, so the response to a superseded
                    // search is dropped here.
                    if (!WeatherSearchFragment.this.isSearching) {
                        return;
                    }
                    // An empty error and error code 1404 both take the result path. There the
                    // unpacked list is shown, or the no-result notice if it is empty.
                    if (TextUtils.isEmpty(string) || 1404 == ParserUtil.getIntValue(string)) {
                        final ArrayList unpackDataList = retrieverData.unpackDataList(SearchInfo.class);
                        WeatherSearchFragment.this.getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                WeatherSearchFragment.this.hideLoadingProgress(true);
                                WeatherSearchFragment.this.setSearchResult(unpackDataList, key);
                            }
                        });
                        return;
                    }
                    WeatherSearchFragment.this.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            WeatherSearchFragment.this.hideLoadingProgress(true);
                            // The failure toast appears only while the field still holds exactly
                            // this key and the list is empty, so an error for a search the user
                            // has since edited stays silent.
                            if (WeatherSearchFragment.this.mSearchTextView != null && WeatherSearchFragment.this.mSearchTextView.getText().toString().equals(key) && WeatherSearchFragment.this.mSearchListAdapter.getCount() <= 0) {
                                SLog.d("SEARCH", "performSearch] error!!! show NOT AVAILABLE");
                                ToastUtil.makeText(WeatherSearchFragment.this.getContext().getApplicationContext(), StringResources.message_network_connnection_failed);
                                if (WeatherSearchFragment.this.mNoticeMsg != null) {
                                    TextUtils.isEmpty(WeatherSearchFragment.this.mNoticeMsg.getText().toString());
                                }
                            }
                        }
                    });
                }
            });
            return true;
        }
    }

    /**
     * Only false creates a consent manager, a new one on each call. True leaves the current one,
     * or null, in place.
     */
    public void setCurrentLocationGetter(boolean z) {
        if (!z) {
            this.mEULAManager = new EULAManager(getActivity().getApplicationContext(), 0, InternalNetworkRetriever.getInstance(getActivity().getApplicationContext()));
        }
    }

    /**
     * Does nothing if no text view is set at call time. The delayed call never ignores the device
     * keyboard.
     */
    public void setKeyboardVisibleDelay(final boolean visible, final boolean forceHide) {
        if (this.mSearchTextView != null) {
            // The handler binds to the calling thread's Looper, so callers must be on such a
            // thread. forceHide forces a hide; it does not ignore the device keyboard.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    WeatherSearchFragment.this.setKeyboardVisible(visible, false, forceHide);
                }
            }, 100);
        }
    }

    /**
     * Must be called before initView, which configures and wires this field only if it is already
     * set.
     */
    public void setSearchView(AutoCompleteTextView autoCompleteTextView) {
        this.mSearchTextView = autoCompleteTextView;
    }

    /**
     * Must be set before initView whenever the text view is, because the edit listeners attach a
     * click handler to it.
     */
    public void setSearchView(ImageView imageView) {
        this.mCloseButton = imageView;
    }

    @Override
    protected void showLoadingProgress() {
        // Disables the field while loading; hideLoadingProgress enables it again.
        super.showLoadingProgress();
        setSearchEditTextStatus(false);
    }
}
