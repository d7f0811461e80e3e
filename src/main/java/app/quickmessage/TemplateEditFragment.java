package app.quickmessage;

import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.SALogUtil;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.setting.items.LargeSizeTextView;

import com.samsung.android.modenplugin.util.LoggerUtil;
import app.backup.Logger;

import java.util.ArrayList;

public class TemplateEditFragment extends BaseFragment {
    private static final String TAG = TemplateEditFragment.class.getSimpleName();
    private int templateType;
    private String quickMessageType;
    private Context context;
    private CharSequence template;
    public HostManagerInterface dataStore;
    private LargeSizeTextView saveButton;
    private LargeSizeTextView cancelButton;
    private final String editAction = "com.samsung.android.app.watchmanager.texttemplate.edit";
    private Toast toast;
    private int state = 0;
    private TextView countView;
    private EditText editor;
    private ArrayList<String> existingTemplates;

    private final BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent i) {
            String action = i.getAction();
            Logger.debug(TAG, "onReceive: " + action);
            if ("com.samsung.android.app.watchmanager.texttemplate.edit".equals(action)) {
                getActivity().finish();
            }
        }
    };

    public InputFilter logFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source1,
                                   int start, int end, Spanned dest, int dstart, int dend) {
            Logger.debug(TAG, "source2= " + source1 + "start= " + start + "end= " + end + "dest= " + dest + "dstart= " + dstart + "dend= " + dend);
            if (source1 != null && source1.length() != 0)
                return null;
            return source1;
        }
    };
    private Toast pendingToast = null;
    private final TextWatcher countWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            Logger.debug(TAG, "\n onTextChanged  called \n");
            updateCounter();
        }
    };

    private String userId = null;

    public InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(30) {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Number of characters that still fit once dstart..dend is replaced
            int keep = 30 - (dest.length() - (dend - dstart));
            Logger.info(TAG, "source: " + source.toString() + " " +
                    "\nstart: " + start + " " +
                    "\nend: " + end + " \n" +
                    "dest: " + dest.toString() + " " +
                    "\ndstart: " + dstart + " " +
                    "\ndend: " + dend);

            if (keep <= 0) {
                showMaxLengthToast();
                return "";
            } else if (keep >= end - start) {
                return null;
            }


            showMaxLengthToast();

            // Input starting with a surrogate is dropped instead of being cut
            int type = Character.getType(source.charAt(0));
            if(type == 19)
            {
                Logger.debug(TAG, "type is Character SURROGATE");
                return "";
            }

            CharSequence subSequence = source.subSequence(start, start + keep);
            Logger.info(TAG, "subsequence returning: " + subSequence.toString() + " keep value: " + keep);

            return subSequence;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug(TAG, "onCreate()");
        context = getActivity();

        Window window = getActivity().getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        Logger.debug(TAG, " Status bar color transparent ");


        dataStore = HostManagerInterface.getInstance();
        Intent intent = getActivity().getIntent();
        quickMessageType = intent.getStringExtra("quickMessageType");
        Logger.debug(TAG, "quickMessageType: " + quickMessageType);

        if (quickMessageType.equals("text_template")) {
            templateType = 1;
        } else if (quickMessageType.equals("call_reject")) {
            templateType = 2;
        }
        if (userId == null) {
            userId = HostManagerUtils.getCurrentDeviceID(getActivity());
        }
        existingTemplates = dataStore.getTextinputNames(userId, templateType);

        getActivity().registerReceiver(finishReceiver, new IntentFilter(editAction));
        //hide the actionbar
        getActivity().getActionBar().hide();

    }

    @Override
    protected void customizeActionBar() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.debug(TAG, "onCreateView()");

        View root = inflater.inflate(R.layout.setup_callreject_edit, container, false);

        countView = (TextView) root.findViewById(R.id.text_count);

        editor = (EditText) root.findViewById(R.id.text_template_editor);
        editor.setFocusable(true);
        editor.addTextChangedListener(countWatcher);
        editor.setFilters(new InputFilter[]{logFilter, lengthFilter});
        editor.setPrivateImeOptions("inputType=PredictionOff;disableImage=true;disableSticker=true;disableGifKeyboard=true;disableEmoticonInput=true");

        cancelButton = (LargeSizeTextView) root.findViewById(R.id.actionbar_button_cancel);
        saveButton = (LargeSizeTextView) root.findViewById(R.id.actionbar_button_save);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (templateType == 1) {
                    Logger.debug(TAG, " Quick Messages SAVE Cancel :: onClick");
                    SALogUtil.insertSALog("210", 2091L, "Cancel");
                } else {
                    Logger.debug(TAG, " Call Decline SAVE Cancel:: onClick");
                    SALogUtil.insertSALog("213", 2103L, "Cancel");
                }
                hideKeyboard();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getActivity().onBackPressed();
                    }

                }, 100);
            }
        });


        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean idSpecialKeyboardEntry = false;
                final String text = editor.getText().toString().trim();
                if (templateType == 1) {
                    Logger.debug(TAG, " Quick Messages SAVE :: onClick");
                    SALogUtil.insertSALog("210", 2092L, "Save");
                    LoggerUtil.insertLog(context, "G028", "General message Added", "" + dataStore.getTextupdateCount(userId, templateType));
                } else {
                    Logger.debug(TAG, " Call Decline SAVE :: onClick");
                    SALogUtil.insertSALog("213", 2104L, "Save");
                    LoggerUtil.insertLog(context, "S013", "Created new call reject msg");
                    LoggerUtil.insertLog(context, "S024", "Created new call reject msg");
                }

                if (TextUtils.isEmpty(text)) {
                    Toast.makeText(context, R.string.Unable_to_save_template_without_content, Toast.LENGTH_SHORT).show();
                } else {
                    int type = 0;
                    for (int f = 0; f < text.length(); f++) {
                        // Returns the general category "Zs", "Ll", "Cs" etc. Same as java.lang.Character.getType(int).
                        type = Character.getType(text.charAt(f));
                        if (type == java.lang.Character.SURROGATE) {
                            Logger.debug(TAG, " TYPE = " + type);
                            idSpecialKeyboardEntry = true;
                        }
                    }

                    if (isDuplicateTemplate(text)) {
                        String message;
                        if (templateType == 1)
                            message = context.getResources().getString(R.string.already_used_quick_response, editor.getText().toString().trim());
                        else
                            message = context.getResources().getString(R.string.already_used_call_decline_message, editor.getText().toString().trim());

                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                        hideKeyboard();


                    } else if (idSpecialKeyboardEntry) {
                        showEmojiToast();
                    } else {


                        Intent intent = new Intent();

                        intent.putExtra(Intent.EXTRA_TEMPLATE, editor.getText().toString().trim());


                        getActivity().setResult(Activity.RESULT_OK, intent);
                        hideKeyboard();

                    }

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getActivity().onBackPressed();
                        }
                    }, 100);
                }
            }

        });

        Intent intent = getActivity().getIntent();
        template = intent.getStringExtra(Intent.EXTRA_TEMPLATE);

        if (template != null) {
            if (template.length() > 30) {
                Logger.debug(TAG, "length of the string is greater than 30 so taking upto 30 characters");
                template = template.subSequence(0, 30);
            }
            editor.setText(template);
            editor.setSelection(template.length());
            editor.setImeOptions(EditorInfo.IME_FLAG_NO_FULLSCREEN);
        }
        countView.setText(String.format("%d/%d", editor.getText().length(), 30));

        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        return root;
    }

    private void hideKeyboard() {
        Logger.debug(TAG, "TextTemplateSipHide()");
        InputMethodManager inputManager = InputMethodHelper.getInputMethodManager(getActivity());
        inputManager.hideSoftInputFromWindow(editor.getWindowToken(), 0);//Hide keyboard
    }


    @Override
    public void onDestroy() {
        Logger.debug(TAG, "onDestroy()");
        super.onDestroy();
        if (finishReceiver != null) {
            getActivity().unregisterReceiver(finishReceiver);
        }
    }

    private boolean isDuplicateTemplate(String newTemplate) {
        for (int i = 0; i < dataStore.getTextupdateCount(userId, templateType); i++) {

            if (existingTemplates != null && existingTemplates.size() > 0) {
                if (i < existingTemplates.size() && existingTemplates.get(i).trim().equals(newTemplate))
                    return true;
            }
        }

        return false;
    }

    private void showEmojiToast() {
        Logger.debug(TAG, "showToastForMaxLength()");
        String message = context.getResources().getString(R.string.cant_use_emoji, editor.getText().toString());

        if (toast != null) {
            Logger.debug(TAG, "canceling the old toast to show the new toast");
            toast.cancel();
        }

        toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.show();
    }

    private void showMaxLengthToast() {
        Logger.debug(TAG, "showToastForMaxLength()");
        if (toast != null) {
            Logger.debug(TAG, "canceling the old toast to show the new toast");
            toast.cancel();
        }

        String message;
        if (templateType == 1) {
            message = context.getString(R.string.max_char_reached_msg_quick_responses, 30);
        } else {
            message = context.getString(R.string.max_char_reached_msg_call_decline_messages, 30);
        }

        toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        String countString = String.format("%d/%d", 30, 30);
        countView.setText(countString);
        toast.show();
    }


    @Override
    public void onPause() {
        Logger.debug(TAG, "onPause()");
        super.onPause();

    }

    @Override
    public void onResume() {
        Logger.debug(TAG, "onResume()");
        super.onResume();
        editor.requestFocus();

    }

    protected void updateCounter() {
        String countString = String.format("%d/%d",
                editor.getText().length(),
                30);

        countView.setText(countString);
    }
}
