/*
 * Builds a family of modal popups on top of ProgressDialog: the integer type given to the
 * constructor picks, in onCreate, which layout is inflated and how its buttons, checkbox, list or
 * text field are wired. Owners set texts and Handler fields through setters, and each tap is
 * reported back as an empty Handler message whose what value is 0 for most buttons, 0 or 1 for
 * checkbox changes, -1 for the back key and the row position for list picks. Input types copy the
 * typed text into messageText just before signalling OK, so the owner reads it with getMessageText
 * inside its handler. The two shared InputFilters reject newlines and emoji and cap names at 32
 * characters, raising a shared hasError flag that the text watchers clear. dismiss nulls context
 * and most handlers, so an instance is not reused after it closes.
 */
package app.dialog;

import broadcast.BroadcastSender;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.android.modenplugin.R;

import app.backup.Logger;
import app.alreto.connection.ActivityStack;

public class CustomDialog extends ProgressDialog {

	/**
	 * Chooses the branch in onCreate's switch; any value with no case there goes to default, which
	 * dismisses the dialog as soon as it is created.
	 */
	private int dialogType = 0;

	/**
	 * Visibility given to the image container by type 25 only; it starts as View.GONE.
	 */
	private int imageVisibility = View.GONE;

	/**
	 * onCreate copies titleText and messageText into the views once, so both must be set before
	 * the dialog is first shown.
	 */
	private String titleText = "title";
	/**
	 * Besides being shown, this is the result slot for the input types (4, 6, 14, 20, 24), which
	 * overwrite it with the typed text on OK.
	 */
	private String messageText = "message";

	/**
	 * Receives what 0 for OK, or for save in type 5; while it is null those taps do nothing.
	 */
	private Handler okHandler = null;
	/**
	 * Receives what 0 from cancel buttons and -1 from the back key.
	 */
	private Handler cancelHandler = null;

	/**
	 * Used by type 7 only; the message's what value is the tapped row position.
	 */
	private Handler itemSelectHandler = null;

	/**
	 * Receives 0 or 1 when a checkbox changes state; which value means which state differs between
	 * types, as their branches show.
	 */
	private Handler checkHandler = null;
	/**
	 * Used only by the discard button of type 5.
	 */
	private Handler discardHandler = null;
	/**
	 * Used only by the underlined link of type 8.
	 */
	private Handler seeAllHandler = null;

	/**
	 * Found in type 7 only if it is still null, so a list set here beforehand is kept.
	 */
	private ListView singleSelectList = null;

	/**
	 * Text of the information view in type 27.
	 */
	private String infoText;
    /**
     * Label of the underlined link in type 27 that reveals the information view.
     */
    private String moreInfoLabel;

    public void setSeeAllHandler(Handler seeAllHandler) {
        this.seeAllHandler = seeAllHandler;
    }

    public void setDiscardHandler(Handler discardHandler) {
        this.discardHandler = discardHandler;
    }

    public void setCheckHandler(Handler checkHandler) {
        this.checkHandler = checkHandler;
    }

    public void setItemSelectHandler(Handler itemSelectHandler) {
        this.itemSelectHandler = itemSelectHandler;
    }

    public void setInfoText(String infoText) {
        this.infoText = infoText;
    }

    public void setMoreInfoLabel(String moreInfoLabel) {
        this.moreInfoLabel = moreInfoLabel;
    }

    /**
     * Only stores the arguments; no view exists until onCreate runs, so the setters can still be
     * called after construction.
     */
    public CustomDialog(Context context, int dialogType) {
		super(context);

		Logger.debug("CustomDialog", "CustomDialog() - Constructor");

		this.context = context;
		this.dialogType = dialogType;

	}

	/**
	 * After this returns, context and the ok, cancel, check and discard handlers are null, so taps
	 * that still arrive report nothing; itemSelectHandler and seeAllHandler are left as they are.
	 */
	public void dismiss() {

		context = null;
		okHandler = null;
		cancelHandler = null;
		checkHandler = null;
		discardHandler = null;

		// Any exception from the framework's dismiss is swallowed, so a second call, or one made
		// after the window is gone, does not propagate to the caller.
		try {
			super.dismiss();
		} catch (Exception e) {

		}

	}

	/**
	 * A HOME key press sends a broadcast, opens the launcher, dismisses this dialog and finishes
	 * every activity held by ActivityStack; only ACTION_DOWN acts, so the matching key-up does not
	 * repeat it.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		if ((event.getKeyCode() == KeyEvent.KEYCODE_HOME)) {

			Logger.info("CustomDialog", "dispatchKeyEvent :: KEYCODE_HOME");
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				Intent intent = new Intent();
				intent.setAction("com.samsung.uhm.action.STEALTH_SHUTDOWN");
				// Both the broadcast and the launcher intent use context, so they must run before
				// dismiss(), which sets it to null.
				BroadcastSender.send(context, intent);

				Intent intentHome = new Intent(Intent.ACTION_MAIN);
				intentHome.addCategory(Intent.CATEGORY_HOME);
				context.startActivity(intentHome);
				dismiss();
				ActivityStack.getInstance().finishAll();
			}
		}
		// Every key, HOME included, still goes through the default dispatch after the handling
		// above.
		return super.dispatchKeyEvent(event);
	}

	public String getMessageText() {
		return messageText;
	}

	public void setCancelHandler(Handler cancelHandler) {
		this.cancelHandler = cancelHandler;
	}

	public void setMessageText(String messageText) {
		this.messageText = messageText;
	}

	public void setOkHandler(Handler okHandler) {
		this.okHandler = okHandler;
	}

	/**
	 * super is not called, so back never closes the dialog by itself; it only sends -1 to
	 * cancelHandler, and with no handler set the key does nothing.
	 */
	@Override
	public void onBackPressed() {
		if (cancelHandler != null)
			cancelHandler.sendEmptyMessage(-1);

	}

	/**
	 * Builds the UI for dialogType; in each branch setContentView must come before the
	 * findViewById calls, since those only find views of the inflated layout.
	 */
	@Override
	@SuppressLint("CutPasteId")
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// A transparent window background leaves only the layout's own drawing visible around the
		// content.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		switch (dialogType) {

		// Connect dialog
		case 1: {

			// Type 1 shows a device image, title, message and a spinning progress image.
			setContentView(R.layout.dialog_connect_popup);

			ImageView gear_img = (ImageView) findViewById(R.id.imageView_gear);

			// deviceName is handed to HostManagerUtils, which sets the image's background from it.
			HostManagerUtils.setImageViewBackground(gear_img, deviceName);

			TextView CancelBtn = (TextView) findViewById(R.id.cancel_btn);
			CancelBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (cancelHandler != null)
						cancelHandler.sendEmptyMessage(0);
				}
			});

			// The cancel button is wired but hidden, so this popup offers no tap action; it ends
			// through back (-1), HOME or dismiss.
			CancelBtn.setVisibility(View.GONE);

			TextView popupTitle = (TextView) findViewById(R.id.textView_popuptitle);

			// These lookups are null-checked in this branch only; the other branches assume their
			// views exist.
			if (popupTitle != null)
				popupTitle.setText(titleText);

			TextView popupMessage = (TextView) findViewById(R.id.textView_message);

			if (popupMessage != null)
				popupMessage.setText(messageText);

			// Must run after setContentView, since it looks up the progress image in the inflated
			// layout.
			startConnectAnimation();

			break;

		}

		// Disconnect dialog
		case 2: {

			// Type 2 is the same title, message and spinner without the device image and cancel
			// button.
			setContentView(R.layout.dialog_disconnect_popup);

			TextView popupTitle = (TextView) findViewById(R.id.textView_popuptitle);
			popupTitle.setText(titleText);

			TextView popupMessage = (TextView) findViewById(R.id.textView_message);

			popupMessage.setText(messageText);

			startConnectAnimation();

			break;
		}

		// OK / cancel dialog, OK-only dialog (10), restore retry dialog (13)
		case 3:
		case 10:
        case 13:
        {
			// Types 3, 10 and 13 share one layout: 3 keeps both buttons, 10 hides cancel and 13
			// relabels OK as a retry.
			setContentView(R.layout.dialog_ok_cancel_popup);

			TextView popupTitle = (TextView) findViewById(R.id.textView_popuptitle);

			popupTitle.setText(titleText);

			TextView popupMessage = (TextView) findViewById(R.id.textView_message);

			popupMessage.setText(messageText);

			Button cancelButton = (Button) findViewById(R.id.btn_cancel);

			View view = findViewById(R.id.btn_divider);

			cancelButton.setOnClickListener(new View.OnClickListener() {

				public void onClick(View arg0) {
					if (cancelHandler != null)
						cancelHandler.sendEmptyMessage(0);
				}
			});
			
			Button okButton = (Button) findViewById(R.id.btn_ok);
			okButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					if (okHandler != null)
						okHandler.sendEmptyMessage(0);
				}
			});
				// Runs after the listener is set, so the relabelled button still reports to
				// okHandler.
				if(dialogType == 13){
					okButton.setText(R.string.restore_try_again);
				}
            if(dialogType == 10){
                cancelButton.setVisibility(View.GONE);
            }
			break;
		}

		// OK / cancel dialog with checkbox and optional image
		case 25:{
			// Type 25 adds a scrollable message, an optional image and a checkbox row to the OK
			// and cancel buttons.
			setContentView(R.layout.dialog_ok_cancel_check_image_popup);

			TextView popupTitle = (TextView) findViewById(R.id.textView_popuptitle);
			popupTitle.setText(titleText);

			TextView popupMessage = (TextView) findViewById(R.id.textView_message);
			popupMessage.setText(messageText);

			// This is the same view as popupMessage; the scrolling method lets long messages
			// scroll inside it.
			TextView message = (TextView) findViewById(R.id.textView_message);
			message.setMovementMethod(new ScrollingMovementMethod());

			findViewById(R.id.dialogImageLayout).setVisibility(imageVisibility);
			
			// When showImage is set, the image gets a fixed drawable and the message is capped at
			// 280 dp, converted to pixels, so both fit.
			if(showImage)
			{
				ImageView imv1 = (ImageView) findViewById(R.id.imageView1);				
				imv1.setBackgroundResource(R.drawable.gm_account_image);
				message.setMaxHeight(UiUtils.dpToPx(context, 280));
			}
			
			final CheckBox showAgain_CheckBox = (CheckBox) findViewById(R.id.show_again_CheckBox);
            View checkLinearLayout = findViewById(R.id.show_again_check_Linear);
            // A tap on the row toggles the box by hand and reports 1 when it becomes unchecked and
            // 0 when it becomes checked; with no checkHandler set, the tap changes nothing.
            checkLinearLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    if (checkHandler != null) {
                        if (showAgain_CheckBox.isChecked()) {
                            showAgain_CheckBox.setChecked(false);
                            checkHandler.sendEmptyMessage(1);
                        } else {
                            showAgain_CheckBox.setChecked(true);
                            checkHandler.sendEmptyMessage(0);
                        }

                    }
                }
            });


            View cancelButton = findViewById(R.id.btn_cancel);
			cancelButton.setOnClickListener(new View.OnClickListener() {

				public void onClick(View arg0) {
					if (cancelHandler != null)
						cancelHandler.sendEmptyMessage(0);
				}
			});

			View okButton = findViewById(R.id.btn_ok);
			okButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					if (okHandler != null)
						okHandler.sendEmptyMessage(0);
				}
			});

			break;
		}

		// OK / cancel dialog with "show again" checkbox
		case 9:{
			// Type 9 is type 25 without the image: scrollable message, checkbox row, OK and
			// cancel.
			setContentView(R.layout.dialog_ok_cancel_check_popup);

			TextView popupTitle = (TextView) findViewById(R.id.textView_popuptitle);
			popupTitle.setText(titleText);

			TextView popupMessage = (TextView) findViewById(R.id.textView_message);
			popupMessage.setText(messageText);

			TextView message = (TextView) findViewById(R.id.textView_message);
			message.setMovementMethod(new ScrollingMovementMethod());

			final CheckBox showAgain_CheckBox = (CheckBox) findViewById(R.id.show_again_CheckBox);

			View cancelButton = findViewById(R.id.btn_cancel);
			cancelButton.setOnClickListener(new View.OnClickListener() {

				public void onClick(View arg0) {
					if (cancelHandler != null)
						cancelHandler.sendEmptyMessage(0);
				}
			});

			Button okButton = (Button) findViewById(R.id.btn_ok);
			okButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					if (okHandler != null)
						okHandler.sendEmptyMessage(0);
				}
			});
			// Same row toggle as type 25: 1 for unchecked, 0 for checked, and nothing happens
			// without a handler.
			findViewById(R.id.show_again_check_Linear)
					.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {

							if (checkHandler != null) {
								if (showAgain_CheckBox.isChecked()) {
									showAgain_CheckBox.setChecked(false);
									checkHandler.sendEmptyMessage(1);
								}
								else{
									showAgain_CheckBox.setChecked(true);
									checkHandler.sendEmptyMessage(0);
								}
								
							}

						}
					});

			break;
		}

		// OK-only dialog with checkbox
		case 15: {
			// Type 15 reuses the checkbox layout but hides the divider and cancel, leaving OK as
			// the only button.
			setContentView(R.layout.dialog_ok_cancel_check_popup);

			TextView popupTitle = (TextView) findViewById(R.id.textView_popuptitle);
			popupTitle.setText(titleText);

			TextView popupMessage = (TextView) findViewById(R.id.textView_message);
			popupMessage.setText(messageText);

			final CheckBox showAgain_CheckBox = (CheckBox) findViewById(R.id.show_again_CheckBox);

			findViewById(R.id.btn_divider).setVisibility(View.GONE);
			findViewById(R.id.btn_cancel).setVisibility(View.GONE);

			findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					if (okHandler != null)
						okHandler.sendEmptyMessage(0);
				}
			});

			// Reports 0 when the box gets unchecked and 1 when it gets checked.
			findViewById(R.id.show_again_check_Linear)
					.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							Logger.info("CustomDialog", "Dialog CheckBox Clicked...");
							if (checkHandler != null) {
								if (showAgain_CheckBox.isChecked()) {
									// The code is sent before setChecked, but the box has no
									// change listener here, so the order does not affect what the
									// owner receives.
									checkHandler.sendEmptyMessage(0);
									showAgain_CheckBox.setChecked(false);
								} else {
									checkHandler.sendEmptyMessage(1);
									showAgain_CheckBox.setChecked(true);
								}
							} else {
								Logger.info("CustomDialog", "Check handler instance is null.");
							}
						}
					});

			break;
		}

		// Rename dialog
		case 4: {
			// Type 4 edits a name prefilled from messageText and returns the edited text through
			// messageText on OK.
			setContentView(R.layout.dialog_rename_popup);

			TextView popupTitle = (TextView) findViewById(R.id.textView_popuptitle);
			popupTitle.setText(titleText);

			// Removes any error tint, so each opening starts with the normal underline.
			findViewById(R.id.editText_devicename).getBackground().clearColorFilter();

			final EditText renameEditText = (EditText) findViewById(R.id.editText_devicename);
			final TextView okButton = (TextView) findViewById(R.id.ok_btn);

			renameEditText.setText(messageText);

			// With the whole text selected, the first keystroke replaces the prefilled name.
			renameEditText.selectAll();
			// Filters run in array order: newline and emoji rejection first, then the 32-character
			// cap on what is left.
			renameEditText.setFilters(new InputFilter[] { invalidCharFilter,
					lengthFilter });

			// Input-method hints that turn off prediction and emoticon input for this field.
			renameEditText
					.setPrivateImeOptions("inputType=PredictionOff;disableEmoticonInput=true;");

			renameEditText.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					// The trimmed length is checked, so a name of spaces only disables OK and dims
					// it to half opacity; this runs only on edits, so before the first change the
					// button state comes from the layout.
					int length = renameEditText.getText().toString().trim()
							.length();
					if (length == 0) {
						okButton.setEnabled(false);
						okButton.setAlpha((float) 0.5);
					} else {
						okButton.setEnabled(true);
						okButton.setAlpha((float) 1.0);
					}

					// The cap never lets the text exceed 32, so reaching 32 and being cut sets
					// hasError; deleting one character gives 31, which is below 32 and clears the
					// tint and message.
					if(hasError) {
						if(length < 32) {
							hasError = false;
							findViewById(R.id.editText_devicename).
									getBackground().clearColorFilter();
							findViewById(R.id.textview_error_msg).setVisibility(View.GONE);
						}
					}

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});

			// Cancel Button event.
			findViewById(R.id.cancel_btn).setOnClickListener(
					new View.OnClickListener() {
						public void onClick(View v) {
							if (cancelHandler != null)
								cancelHandler.sendEmptyMessage(0);

						}

					});

			// OK Button event
			okButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					EditText deviceNameEditText = (EditText) findViewById(R.id.editText_devicename);

					// The untrimmed text is stored before the message is posted, so the owner's
					// handler, which runs later, reads it with getMessageText.
					messageText = deviceNameEditText.getText().toString();

					if (okHandler != null)
						okHandler.sendEmptyMessage(0);
				}

			});
			// Clearing these flags lets the window take focus and bring up the soft keyboard;
			// ALWAYS_VISIBLE opens it as soon as the dialog appears.
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
					| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
			break;
		}

		// Rename dialog with description
		case 6: {
			// Type 6 is type 4 plus a visible description, stricter input-method hints and an
			// explicit request for focus.
			setContentView(R.layout.dialog_rename_popup);

			TextView popupTitle = (TextView) findViewById(R.id.textView_popuptitle);
			popupTitle.setText(titleText);

			findViewById(R.id.editText_devicename).getBackground().clearColorFilter();

			EditText renameEditText = (EditText) findViewById(R.id.editText_devicename);
			final TextView okButton = (TextView) findViewById(R.id.ok_btn);
			findViewById(R.id.textViewPopupDescription).setVisibility(View.VISIBLE);


			renameEditText.setText(messageText);

			renameEditText.selectAll();
			renameEditText.setFilters(new InputFilter[] { invalidCharFilter,
					lengthFilter });

			renameEditText
					.setPrivateImeOptions("inputType=PredictionOff;disableEmoticonInput=true;disableImage=true;disableSticker=true;disableGifKeyboard=true");

			renameEditText.requestFocus();
			renameEditText.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					// The field is looked up again on each change, since only okButton is captured
					// as final here.
					final EditText renameText = (EditText) findViewById(R.id.editText_devicename);
					int length = renameText.getText().toString().trim()
							.length();
					if (length == 0) {
						okButton.setEnabled(false);
						okButton.setAlpha((float) 0.5);
					} else {
						okButton.setEnabled(true);
						okButton.setAlpha((float) 1.0);
					}

					if(hasError) {
						if(length < 32) {
							hasError = false;
							findViewById(R.id.editText_devicename).
									getBackground().clearColorFilter();
							findViewById(R.id.textview_error_msg).setVisibility(View.GONE);
						}
					}

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});

			// Cancel Button event.
			findViewById(R.id.cancel_btn).setOnClickListener(
					new View.OnClickListener() {
						public void onClick(View v) {
							if (cancelHandler != null)
								cancelHandler.sendEmptyMessage(0);

						}

					});

			// OK Button event
			okButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					EditText deviceNameEditText = (EditText) findViewById(R.id.editText_devicename);

					messageText = deviceNameEditText.getText().toString();

					if (okHandler != null)
						okHandler.sendEmptyMessage(0);
				}

			});
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
					| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
			break;
		}

		// Terms and conditions dialog
		case 28: {
			// Type 28 shows terms text with placeholderName formatted into its first line and a
			// single OK button.
			setContentView(R.layout.dialog_ppr_terms_and_conditions);

			final TextView topText = (TextView) findViewById(R.id.top_text);
			topText.setText(context.getString(R.string.ppr_dialog_terms_and_conditions_text1, placeholderName));

			// pprType 1 hides the second section and 2 hides the first; any other value leaves
			// both visible.
			if (pprType == 1) {
				findViewById(R.id.layout_ppr2).setVisibility(View.GONE);
			} else if (pprType == 2) {
				findViewById(R.id.layout_ppr1).setVisibility(View.GONE);
			}

			// OK Button event
			findViewById(R.id.ok_btn).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (okHandler != null)
								okHandler.sendEmptyMessage(0);
						}

					});
			break;
		}

		// Save / discard / cancel dialog
		case 5: {
			// Type 5 offers three choices: save reports to okHandler, discard to discardHandler
			// and cancel to cancelHandler.
			setContentView(R.layout.dialog_save_popup);

			TextView popupTitle = (TextView) findViewById(R.id.textView_popuptitle);
			popupTitle.setText(titleText);

			TextView popupMessage = (TextView) findViewById(R.id.textView_message);
			popupMessage.setText(messageText);

			View cancelButton = findViewById(R.id.btn_cancel);
			cancelButton.setOnClickListener(new View.OnClickListener() {

				public void onClick(View arg0) {
					if (cancelHandler != null)
						cancelHandler.sendEmptyMessage(0);
				}
			});

			View discardButton = findViewById(R.id.btn_discard);
			discardButton.setOnClickListener(new View.OnClickListener() {

				public void onClick(View arg0) {
					if (discardHandler != null)
						discardHandler.sendEmptyMessage(0);
				}
			});

			View saveButton = findViewById(R.id.btn_save);
			saveButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					if (okHandler != null)
						okHandler.sendEmptyMessage(0);
				}
			});

			break;
		}

		// Single-select list dialog
		case 7: {
			// Type 7 is a single-choice list; the owner learns the pick through itemSelectHandler,
			// and the dialog stays open until the owner closes it.
			setContentView(R.layout.dialog_single_select);

			TextView popupTitle = (TextView) findViewById(R.id.textView_popuptitle);
			popupTitle.setText(titleText);
			// Caps the title at 280 dp, converted to pixels, so a long title leaves room for the
			// list.
			popupTitle.setMaxHeight(UiUtils.dpToPx(context, 280));

			View cancelButton = findViewById(R.id.btn_cancel);
			cancelButton.setOnClickListener(new View.OnClickListener() {

				public void onClick(View arg0) {
					if (cancelHandler != null)
						cancelHandler.sendEmptyMessage(0);
				}
			});

			if (singleSelectList == null)
				singleSelectList = (ListView) findViewById(R.id.listview_single_select);

			// Single choice mode lets the list track one checked position alongside the radio
			// buttons set by hand below.
			singleSelectList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

			// Uncheck the radio button of every visible row, then check the clicked one.
			singleSelectList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					// Only attached child views are visited, so the loop covers the rows currently
					// on screen.
					int len = parent.getChildCount();
					for (int i = 0; i < len; i++) {						
						RadioButton item = (RadioButton) parent.getChildAt(i)
								.findViewById(
										R.id.single_select_item_radiobutton);
						item.setChecked(false);
					}
					// After the tapped row is checked, its position is posted as the message's
					// what with a 200 ms delay; tapping the third row sends what 2.
					RadioButton button = (RadioButton) view
							.findViewById(R.id.single_select_item_radiobutton);
					button.setChecked(true);

					// Report the selected position to the dialog's owner.
					if (itemSelectHandler != null)
						itemSelectHandler.sendEmptyMessageDelayed(position,
								200);
				}
			});

			break;
		}

		// Single-select dialog with only a cancel button
		case 26: {
			// Type 26 uses the list layout but attaches no item listener; only cancel is wired.
			setContentView(R.layout.dialog_single_select);

			TextView popupTitle = (TextView) findViewById(R.id.textView_popuptitle);
			popupTitle.setText(titleText);

			TextView cancelText = (TextView) findViewById(R.id.btn_cancel);
			// The spoken description is the button's own text, three spaces, then the string
			// resource, so screen readers announce it as a button.
			cancelText.setContentDescription(cancelText.getText() + "   " + context.getString(R.string.button_tts));

			findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {

				public void onClick(View arg0) {
					if (cancelHandler != null)
						cancelHandler.sendEmptyMessage(0);
				}
			});

			break;
		}

		// Notice dialog with an "agree" checkbox
		case 19: {

			// Type 19 shows an HTML message with live links and makes OK depend on an agree
			// checkbox.
			setContentView(R.layout.dialog_ok_cancel_check_popup);

			TextView popupTitle = (TextView) findViewById(R.id.textView_popuptitle);
			popupTitle.setText(titleText);

			TextView popupMessage = (TextView) findViewById(R.id.textView_message);
			// messageText is parsed as HTML, and the link movement method makes its links respond
			// to taps.
			popupMessage.setText(Html.fromHtml(messageText));
			popupMessage.setMovementMethod(LinkMovementMethod.getInstance());

			TextView message = (TextView) findViewById(R.id.textView_message);
			// At most 12 lines are shown; the scrollbar and fading edge below mark that more text
			// lies beyond them.
			message.setMaxLines(12);

			TextView msgView =(TextView) findViewById(R.id.textView_message);

			msgView.setVerticalFadingEdgeEnabled(true);
			msgView.setVerticalScrollBarEnabled(true);
			msgView.setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET);
			msgView.setScrollbarFadingEnabled(true);

			LinearLayout chk_layout = (LinearLayout) findViewById(R.id.show_again_check_Linear);
			final CheckBox chk_box = (CheckBox) findViewById(R.id.show_again_CheckBox);
			final TextView tv_dnsa = (TextView) findViewById(R.id.tv_dnsa);
			final Button okButton = (Button) findViewById(R.id.btn_ok);

			// Replaces the checkbox label with the agree text.
			tv_dnsa.setText(R.string.cmw_agree);

			chk_box.setClickable(true);
			// This listener only logs; the box toggles itself and then fires the change listener
			// below.
			chk_box.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
				Logger.info("CustomDialog","onClick I agree chk box");
				}
			});
			// The OK button is only usable while the box is checked.
			chk_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				Logger.info("CustomDialog", "onCheckedChanged I agree");
				// checkHandler is null-checked here, so the box can be tapped directly even when no
				// handler is set. A tap on the row also reaches this listener through
				// setChecked, so the owner gets the same code twice.
				if (isChecked) {
					okButton.setEnabled(true);
					okButton.setAlpha((float) 1.0);
					if (checkHandler != null)
						checkHandler.sendEmptyMessage(0);
				} else {
					okButton.setEnabled(false);
					okButton.setAlpha((float) 0.5);
					if (checkHandler != null)
						checkHandler.sendEmptyMessage(1);
				}
			  }
			});

			// The row toggles the box through setChecked, which also runs the change listener, and
			// then sends its own code; without a handler the row does nothing.
			chk_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					if (checkHandler != null) {
						if (chk_box.isChecked()) {
							chk_box.setChecked(false);
							checkHandler.sendEmptyMessage(1);

						} else {
							chk_box.setChecked(true);
							checkHandler.sendEmptyMessage(0);
						}

					}

				}
			});

			View cancelButton = findViewById(R.id.btn_cancel);
			cancelButton.setOnClickListener(new View.OnClickListener() {

				public void onClick(View arg0) {
					if (cancelHandler != null)
						cancelHandler.sendEmptyMessage(0);
				}
			});

			Button button = (Button) findViewById(R.id.btn_ok);
			button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					if (okHandler != null)
						okHandler.sendEmptyMessage(0);
				}
			});

			break;
		}

		// PIN input dialog
		case 14: {
			// Type 14 takes a PIN of exactly 4 digits and returns it through messageText.
			setContentView(R.layout.dialog_input_pin);

			TextView popupTitle = (TextView) findViewById(R.id.textView_popuptitle);
			popupTitle.setText(titleText);

			final EditText pinText = (EditText) findViewById(R.id.editText_pin);
			pinText.getBackground().clearColorFilter();

			TextView error_msg = (TextView)findViewById(R.id.textview_error_msg);
			// The limit message is built with 4 as its argument, matching the length cap below.
			error_msg.setText(String.format(context.getResources().getString(R.string.maximum_size_warning_lock_gear), 4));

			final TextView okBtn = (TextView) findViewById(R.id.ok_btn);

			// OK starts disabled and dimmed, because an empty field cannot hold 4 digits.
			okBtn.setEnabled(false);
			okBtn.setAlpha((float)0.5);

			// LengthFilter returns null when the edit fits and the kept part otherwise, so a
			// non-null result means input was cut: with "123" entered, pasting "45" keeps "4" and
			// raises the error.
			pinText.setFilters(new InputFilter[] { invalidCharFilter,
					new InputFilter.LengthFilter(4) {
						@Override
						public CharSequence filter(CharSequence source, int start, int end,
							Spanned dest, int dstart, int dend) {
							CharSequence filtered = super.filter(source, start, end, dest, dstart, dend);
							if(filtered != null) {
								hasError = true;
								int errorColor = context.getResources().getColor(R.color.dialog_error_message_color);
								pinText.getBackground().setColorFilter(errorColor, PorterDuff.Mode.SRC_IN);
								findViewById(R.id.textview_error_msg).setVisibility(View.VISIBLE);
							}
							return filtered;
						}
					}} );

			pinText.setPrivateImeOptions("inputType=number;PredictionOff;disableEmoticonInput=true;disableImage=true;disableSticker=true;disableGifKeyboard=true");

			// Limits accepted keys to the ten digits, on top of the number input type hint above.
			pinText.setKeyListener(DigitsKeyListener.getInstance("0123456789"));

			pinText.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
					int before, int count) {
					final EditText renameText = (EditText) findViewById(R.id.editText_pin);
					int length = renameText.getText().toString().trim().length();
					// OK is enabled only at length 4, which is also the most the filter allows.
					if(length < 4) {
						okBtn.setEnabled(false);
						okBtn.setAlpha((float) 0.5);
					} else {
						okBtn.setEnabled(true);
						okBtn.setAlpha((float) 1.0);
					}

					if(hasError) {
						// The error clears only once the length drops below 4, that is, after a
						// digit is deleted from a full PIN.
						if(length < 4) {
							hasError = false;
							pinText.getBackground().clearColorFilter();
							TextView error_msg = (TextView)findViewById(R.id.textview_error_msg);
							error_msg.setText(String.format(context.getResources().
								getString(R.string.maximum_size_warning_lock_gear),
								4));
							error_msg.setVisibility(View.GONE);
						}
					}

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});

			// Cancel Button event.
			findViewById(R.id.cancel_btn).setOnClickListener(
					new View.OnClickListener() {
						public void onClick(View v) {
							if (cancelHandler != null)
								cancelHandler.sendEmptyMessage(0);

						}

					});

			// OK Button event
			okBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The PIN is stored untrimmed before the OK message is posted.
					messageText = pinText.getText().toString();

					if (okHandler != null)
						okHandler.sendEmptyMessage(0);
				}
			});
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
					| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
			break;
		}

		// Lock text rename dialog
		case 20: {
			// Type 20 edits a lock text; OK is enabled only when the text differs from the value
			// it started with.
			setContentView(R.layout.dialog_rename_popup);

			TextView popupTitle = (TextView) findViewById(R.id.textView_popuptitle);
			popupTitle.setText(titleText);
			// Looks up the typeface by family name; Typeface.create falls back to a default family
			// when the name is unknown.
			popupTitle.setTypeface(Typeface.create("sec-roboto-condensed", Typeface.BOLD));

			final EditText renameEditText = (EditText) findViewById(R.id.editText_devicename);
			renameEditText.getBackground().clearColorFilter();

			final TextView okButton = (TextView) findViewById(R.id.ok_btn);

			// An empty messageText shows a hint instead of prefilled text.
			if(messageText.equals("")) {
				renameEditText.setHint(R.string.enter_text_gear_lock);
			} else {
				renameEditText.setText(messageText);
				renameEditText.selectAll();
			}

			// Moving the cursor to the end replaces the selectAll selection made just above.
			renameEditText.setSelection(renameEditText.getText().toString().length());

			renameEditText.setFilters(new InputFilter[] { invalidCharFilter, lengthFilter });

			TextView error_msg = (TextView)findViewById(R.id.textview_error_msg);
			// The limit message is built with 32, matching lengthFilter's cap.
			error_msg.setText(String.format(context.getResources().getString(R.string.maximum_size_warning_lock_gear), 32));

			renameEditText
				.setPrivateImeOptions("inputType=PredictionOff;disableEmoticonInput=true;disableImage=true;disableSticker=true;disableGifKeyboard=true");

			// Disabled at first because the field still equals messageText.
			okButton.setEnabled(false);
			okButton.setAlpha((float) 0.5);

			renameEditText.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
										  int before, int count) {

					int length = renameEditText.getText().toString().trim().length();
					// The comparison uses the untrimmed text: with "Hi" stored, typing "!" enables
					// OK, and deleting it back to "Hi" disables it again.
					if (messageText.equals(renameEditText.getText().toString())) {
						okButton.setEnabled(false);
						okButton.setAlpha((float) 0.5);
					} else {
						okButton.setEnabled(true);
						okButton.setAlpha((float) 1.0);
					}

					// When the field is emptied and there was a starting text, the hint is set so
					// the field is not left blank.
					if(length == 0 && !messageText.equals("")) {
						renameEditText.setHint(R.string.enter_text_gear_lock);
					}

					if(hasError) {
						if(length < 32) {
							hasError = false;
							findViewById(R.id.editText_devicename).getBackground().clearColorFilter();
							findViewById(R.id.textview_error_msg).setVisibility(View.GONE);
						}
					}

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
																												int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});


			// Cancel Button event.
			findViewById(R.id.cancel_btn).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						if (cancelHandler != null)
							cancelHandler.sendEmptyMessage(0);

					}

				});

			// OK Button event
			okButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Overwrites messageText, which is also the baseline for the comparison above,
					// so after OK the current text counts as unchanged.
					messageText = renameEditText.getText().toString();

					if (okHandler != null)
						okHandler.sendEmptyMessage(0);
				}
			});
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
					| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
			break;
		}

		// Confirmation code input dialog
		case 24: {
			// Type 24 reuses the rename layout for a confirmation code, with a hint instead of
			// prefilled text and no input filters.
			setContentView(R.layout.dialog_rename_popup);

			TextView popupTitle = (TextView) findViewById(R.id.textView_popuptitle);
			popupTitle.setText(titleText);

			final EditText deviceNameEditText = (EditText) findViewById(R.id.editText_devicename);

			final TextView okButton = (TextView) findViewById(R.id.ok_btn);

			deviceNameEditText.setHint(R.string.confirmation_code_hint);

			// The field starts empty here, so this selection covers no text.
			deviceNameEditText.selectAll();

			// Caps the code at 255 characters without a LengthFilter. Whenever the text is at most
			// 255 characters before an edit, it is saved. If an edit leaves more than 255, the saved
			// text is restored, the cursor goes to its end and a toast is shown. The restore fires
			// this watcher again, but the length is then at most 255, so it does not loop. If no
			// text was ever saved, going past 255 only shows the toast.
			deviceNameEditText.addTextChangedListener(new TextWatcher() {
				// Last text of at most 255 characters seen before an edit, owned by this watcher
				// alone.
				String lastText = null;

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {

					// Any untrimmed text enables OK; unlike the other input types, opacity is not
					// changed.
					if(deviceNameEditText.getText().toString().length() == 0) {
						okButton.setEnabled(false);
					} else {
						okButton.setEnabled(true);
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
					if(deviceNameEditText.getText().toString().length() <= 255) {
						lastText = deviceNameEditText.getText().toString();
					}
				}

				@Override
				public void afterTextChanged(Editable s) {
					if(deviceNameEditText.getText().toString().length() > 255) {
						if(lastText != null) {
							deviceNameEditText.setText(lastText);
							deviceNameEditText.setSelection(lastText.length());
						}
						Toast.makeText(context, R.string.maximum_size_warning,
								Toast.LENGTH_SHORT).show();
					}
				}
			});


			// Cancel Button event.
			findViewById(R.id.cancel_btn).setOnClickListener(
					new View.OnClickListener() {
						public void onClick(View v) {
							if (cancelHandler != null)
								cancelHandler.sendEmptyMessage(0);

						}

					});

			// OK Button event
			okButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					EditText deviceNameEditText = (EditText) findViewById(R.id.editText_devicename);

					messageText = deviceNameEditText.getText().toString();

					if (okHandler != null)
						okHandler.sendEmptyMessage(0);
				}

			});
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
					| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

			break;
		}

		// "See all" dialog
		case 8: {
			// Type 8 shows an underlined link plus OK and cancel.
			setContentView(R.layout.dialog_see_all);

			final TextView seeAllLink = findViewById(R.id.textview_see_all);
			// Adds the underline flag to the existing paint flags rather than replacing them.
			seeAllLink.setPaintFlags(seeAllLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

			// See all button event
			seeAllLink.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(seeAllHandler != null){
						seeAllHandler.sendEmptyMessage(0);
					}
				}
			});

			// OK Button event
			View okButton = findViewById(R.id.ok_btn);
			okButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (okHandler != null)
						okHandler.sendEmptyMessage(0);
				}

			});

			// Cancel Button
			findViewById(R.id.cancel_btn).setOnClickListener(
					new View.OnClickListener() {
						public void onClick(View v) {
							// Cancel closes the dialog directly; cancelHandler gets no message
							// from this button.
							dismiss();
						}

					});

			break;
		}

		// "More info" dialog
		case 27: {
			// Type 27 shows information text behind an underlined link, plus OK and cancel.
			setContentView(R.layout.dialog_more_info);

			final TextView uiInfo = (TextView) findViewById(R.id.information);
			uiInfo.setText(infoText);

            final TextView moreInfo = (TextView) findViewById(R.id.moreinfo);
            moreInfo.setPaintFlags(moreInfo.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            moreInfo.setText(moreInfoLabel);


            uiInfo.setMovementMethod(new ScrollingMovementMethod());

            // The tap shows the information view and hides the link, so it can be used once.
            moreInfo.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    uiInfo.setVisibility(View.VISIBLE);
                    moreInfo.setVisibility(View.GONE);
                }
            });


			/* OK Button event */
			View okButton = findViewById(R.id.ok_btn);
			okButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (okHandler != null)
						okHandler.sendEmptyMessage(0);
				}

			});

			/* Cancel Button */
			View cancel_btn = findViewById(R.id.cancel_btn);
			cancel_btn
					.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							// Cancel closes the dialog directly without notifying cancelHandler.
							dismiss();
						}

					});

			break;
		}

		default: {
			// An unknown type has no layout to show, so the dialog closes right away.
			dismiss();
			break;
		}
		}

	}

	public void setTitleText(String titleText) {
		this.titleText = titleText;
	}

	/**
	 * Starts the rotate animation on the progress image with RESTART mode, fill-after and an
	 * infinite repeat count; it uses context, so it must run before dismiss.
	 */
	private void startConnectAnimation() {

		Logger.info("CustomDialog", "startConnectUI");
		Animation clockwiseRotation;
		ImageView imageView;

		imageView = (ImageView) findViewById(R.id.imageView_progressbar);
		
		clockwiseRotation = AnimationUtils.loadAnimation(context, R.anim.rotate);
		if (imageView != null && clockwiseRotation != null) {
			clockwiseRotation.setFillAfter(true);
			clockwiseRotation.setRepeatMode(Animation.RESTART);
			imageView.startAnimation(clockwiseRotation);

			clockwiseRotation.setRepeatCount(Animation.INFINITE);
		}

	}

	/**
	 * Set by the constructor and nulled by dismiss; the filters, toasts and animation all read it.
	 */
	protected Context context;

	/**
	 * Package-private; read only by type 28 to choose which section to hide.
	 */
	int pprType = 0;

	/**
	 * Passed to HostManagerUtils by type 1 when the device image is set up.
	 */
	private String deviceName = null;
	/**
	 * Read by type 25 to decide whether to show the image and cap the message height.
	 */
	private boolean showImage = false;

	/**
	 * Formatted into the first line of type 28's terms text.
	 */
	String placeholderName = "Dummy";

	/**
	 * Shared between the length filters, which set it when input is cut, and the text watchers,
	 * which clear it and remove the error tint once the length falls below the cap.
	 */
	private boolean hasError = false;

	/**
	 * One instance is shared by types 4, 6 and 20; it reaches editText_devicename and
	 * textview_error_msg through findViewById, so it fits only layouts with those ids. With 30
	 * characters entered, pasting 5 keeps 2 and shows the error.
	 */
	public InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(32) {
		@Override
		public CharSequence filter(CharSequence source, int start, int end,
									Spanned dest, int dstart, int dend) {
			CharSequence filtered = super.filter(source, start, end, dest, dstart, dend);
			if(filtered != null) {
				hasError = true;
				int errorColor = context.getResources().getColor(R.color.dialog_error_message_color);
				findViewById(R.id.editText_devicename).getBackground().
														setColorFilter(errorColor, PorterDuff.Mode.SRC_IN);
				TextView error_msg = (TextView)findViewById(R.id.textview_error_msg);
				error_msg.setText(String.format(context.getResources().
						getString(R.string.maximum_size_warning_lock_gear),
						32));
				error_msg.setVisibility(View.VISIBLE);
			}
			return filtered;
		}
	};

	/**
	 * Shared by every input type; it drops a newline and blocks emoji, telling the user with a
	 * toast.
	 */
	public InputFilter invalidCharFilter = new InputFilter() {

		@Override
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {
			// String.equals matches only when source is a String holding exactly one newline.
			if ("\n".equals(source)) {
				return "";
			}

			if (HostManagerUtils.hasEmoji(source)) {
				Toast.makeText(context,
						context.getString(R.string.invalid_rename_character),
						Toast.LENGTH_SHORT).show();
				// Returning the range being replaced leaves the text unchanged: an emoji typed at
				// the cursor inserts nothing, and one typed over a selected "ab" keeps "ab".
				return dest.subSequence(dstart, dend);
			}
			return source;
		}
	};
}
