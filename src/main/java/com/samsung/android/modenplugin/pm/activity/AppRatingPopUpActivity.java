/*
 * Runs a rating prompt as one dialog held in a static field, and this activity finishes as soon as
 * that dialog is dismissed. onCreate builds one of two flows: the stepped flow (step 0 asks
 * whether the user likes the app, then animates to step 1 or step 2) or a one-screen reminder
 * flow. In the stepped flow, every button and back-key handler branches on the dialog's current
 * step. Each outcome sends log events, updates AppRatingSettings and dismisses the dialog.
 * Building the dialog does not show it; onResume does that.
 */
package com.samsung.android.modenplugin.pm.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.samsung.android.modenplugin.R;

import backup.BaseSession;
import app.backup.Logger;
import com.samsung.android.modenplugin.util.SALogUtil;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.commonui.CommonDialog;
import messaging2.MessagePackageResolver;
import com.samsung.android.modenplugin.pm.apprating.AppRatingSettings;

import com.samsung.android.modenplugin.util.LoggerUtil;
public class AppRatingPopUpActivity extends Activity {
	
	private static final String logTag = "AppRatingPopUpActivity";
	

	/**
	 * This field is static so the inner animation listener and every callback share one dialog. It
	 * is nulled on dismiss and in onDestroy, and the animation listener and onResume check it for
	 * null before use.
	 */
	private static CommonDialog ratingPopUp;
	private Context context = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		HostManagerUtils.setRequestedOrientation(this, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		Logger.debug(logTag, "onCreate()");

		context = this;

		// Ask again if the user chose to be reminded later
		if(AppRatingSettings.getRemindMeCount(this) >= 1){		
			showAppRatingPopup2(context);
		}
		else{
			// Ask the question if the user really likes the app 
			showFirstStepPopup2(context);
		}
	}
	
	/*** 
	 * Shows the initial dialog asking if the user likes the app or not
	 */
	public void showFirstStepPopup2(final Context context){
		Logger.debug(logTag, "showFirstStepPopup()");
		
		ratingPopUp = new CommonDialog(AppRatingPopUpActivity.this.context, 1, 0, 6);

		ratingPopUp.createDialog();
		ratingPopUp.setTitle(AppRatingPopUpActivity.this.context.getResources().getString(R.string.step_1_0_app_rating_title, AppRatingPopUpActivity.this.context.getResources().getString(R.string.samsung_gear)));
		ratingPopUp.setMessage(AppRatingPopUpActivity.this.context.getResources().getString(R.string.step_1_0_app_rating_content, AppRatingPopUpActivity.this.context.getResources().getString(R.string.samsung_gear)));
		ratingPopUp.setTextToOkBtn(AppRatingPopUpActivity.this.context.getResources().getString(R.string.app_rating_yes_button));
		ratingPopUp.setTextToCancelBtn(AppRatingPopUpActivity.this.context.getResources().getString(R.string.step_1_0_not_really_button));
		ratingPopUp.setTextToMidBtn(AppRatingPopUpActivity.this.context.getResources().getString(R.string.app_rating_remid_me_later));
		ratingPopUp.setStep(0);
		// At step 0 there are only two choices, so the mid button is hidden. It becomes visible
		// only when the step 1 content is swapped in after the animation.
		ratingPopUp.getMidBtnView().setVisibility(View.GONE);
		ratingPopUp.setCancelable(false);


		ratingPopUp.setOkBtnListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Steps are 0 for the like question, 1 for the rate request after Yes, and 2 for
				// the feedback request after Not really. The new step is set before the
				// out-animation starts, because PopUpAnimationListener reads the step when the
				// animation ends to decide which content to show next.
				if(ratingPopUp.getStep() == 0){	// Do you like us?
					new LoggerUtil.Builder(AppRatingPopUpActivity.this.context, "PM14").setExtra("Yes").buildAndSend();
					SALogUtil.insertSALog("102", 1067L, "AR_ASK_Yes");
					
					Animation animation = AnimationUtils.loadAnimation(context, R.anim.app_rating_pop_up_animation_out_v21);
					animation.setAnimationListener(new PopUpAnimationListener(context));
					ratingPopUp.setStep(1);
					ratingPopUp.getDialogView().startAnimation(animation);

				}else if(ratingPopUp.getStep() == 1){	// Like the app - Rate it
					new LoggerUtil.Builder(AppRatingPopUpActivity.this.context, "PM15").setExtra("Rate now").buildAndSend();
					SALogUtil.insertSALog("102", 1070L, "AR_Positive_Rate now");
					
					// Rating ends the prompt: the count is cleared and the rating flag turned off,
					// then the store page for the package id in MessagePackageResolver.hostInfo is
					// opened.
					AppRatingSettings.clearCount(AppRatingPopUpActivity.this.context);
					AppRatingSettings.setAppRatingFlag(AppRatingPopUpActivity.this.context, false);
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
							+ MessagePackageResolver.hostInfo)));

					ratingPopUp.dismiss(); // Dismiss the dialog

				}else if(ratingPopUp.getStep() == 2){	// Don't like the app - Send feedback
					new LoggerUtil.Builder(AppRatingPopUpActivity.this.context, "PM16").setExtra("Yes").buildAndSend();	// From don't like to "Give Feedback"
					SALogUtil.insertSALog("102", 1072L, "AR_Negative_Yes");
					// Choosing feedback clears the count and the rating flag but leaves the
					// no-thanks flag unset, then hands off to BaseSession.showFeedback.
					AppRatingSettings.clearCount(AppRatingPopUpActivity.this.context);
					AppRatingSettings.setAppRatingFlag(AppRatingPopUpActivity.this.context, false);

					// Show the feedback option here directly
					BaseSession.showFeedback(context);

					ratingPopUp.dismiss(); // Dismiss the dialog
				}
			}
		});

		ratingPopUp.setMidBtnListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The mid button acts only at step 1: step 0 hides it, and the step 2 content
				// never makes it visible. Choosing Later calls subCount with 5 and then
				// setRemindMeCount, unlike the other step 1 choices, which clear the count.
				if(ratingPopUp.getStep() == 1){	// Only when "Like the app?" - Later
					new LoggerUtil.Builder(AppRatingPopUpActivity.this.context, "PM15").setExtra("Later").buildAndSend();
					SALogUtil.insertSALog("102", 1069L, "AR_Positive_Later");
					
					AppRatingSettings.subCount(AppRatingPopUpActivity.this.context, 5);
					AppRatingSettings.setRemindMeCount(context);

					ratingPopUp.dismiss(); // Dismiss the dialog
				}
			}
		});

		ratingPopUp.setCancelBtnListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Not really at step 0 moves to step 2 through the same animation route that Yes
				// uses to reach step 1.
				if(ratingPopUp.getStep() == 0){	// From Do you like us? pop-up - Not really
					new LoggerUtil.Builder(AppRatingPopUpActivity.this.context, "PM14").setExtra("Not Really").buildAndSend();
					SALogUtil.insertSALog("102", 1066L, "AR_ASK_Not really");
					
					Animation animation = AnimationUtils.loadAnimation(context, R.anim.app_rating_pop_up_animation_out_v21);
					animation.setAnimationListener(new PopUpAnimationListener(context));
					ratingPopUp.setStep(2);
					ratingPopUp.getDialogView().startAnimation(animation);
					
				}else if(ratingPopUp.getStep() == 1){	// From Do you like us? - Like the app but No, Thanks
					new LoggerUtil.Builder(AppRatingPopUpActivity.this.context, "PM15").setExtra("No, Thanks").buildAndSend();
					SALogUtil.insertSALog("102", 1068L, "AR_Positive_No");
					
					// Declining at step 1 or step 2 clears the count, turns off the rating flag
					// and sets the no-thanks flag. The rate and feedback paths do not set the
					// no-thanks flag.
					AppRatingSettings.clearCount(AppRatingPopUpActivity.this.context);
					AppRatingSettings.setAppRatingFlag(AppRatingPopUpActivity.this.context, false);
					AppRatingSettings.setNoThanksFlag(AppRatingPopUpActivity.this.context, true);

					ratingPopUp.dismiss(); // Dismiss the dialog

				}else if(ratingPopUp.getStep() == 2){	// From "Don't like us?" to "No, Thanks"
					new LoggerUtil.Builder(AppRatingPopUpActivity.this.context, "PM16").setExtra("No, Thanks").buildAndSend();
					SALogUtil.insertSALog("102", 1071L, "AR_Negative_No");
					AppRatingSettings.clearCount(AppRatingPopUpActivity.this.context);
					AppRatingSettings.setAppRatingFlag(AppRatingPopUpActivity.this.context, false);
					AppRatingSettings.setNoThanksFlag(AppRatingPopUpActivity.this.context, true);

					ratingPopUp.dismiss(); // Dismiss the dialog

				}
			}
		});

		ratingPopUp.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// At each step, back repeats the settings calls of one button, without the SA log.
				// At step 0 it only clears the count and leaves the rating flag untouched. At step
				// 1 it matches Later, and at step 2 it matches No, Thanks. Returning false leaves
				// the key event unconsumed.
				if(keyCode == KeyEvent.KEYCODE_BACK){
					if(ratingPopUp.getStep() == 0){
						new LoggerUtil.Builder(AppRatingPopUpActivity.this.context, "PM14").setExtra("Back key").buildAndSend();
						
						AppRatingSettings.clearCount(context);
					}else if(ratingPopUp.getStep() == 1){
						new LoggerUtil.Builder(AppRatingPopUpActivity.this.context, "PM15").setExtra("Back key").buildAndSend();
						
						AppRatingSettings.subCount(context, 5);
						AppRatingSettings.setRemindMeCount(context);
					}else if(ratingPopUp.getStep() == 2){
						new LoggerUtil.Builder(AppRatingPopUpActivity.this.context, "PM16").setExtra("Back key").buildAndSend();
						
						AppRatingSettings.clearCount(context);
						AppRatingSettings.setAppRatingFlag(context, false);
						AppRatingSettings.setNoThanksFlag(context, true);
					}
					ratingPopUp.dismiss(); // Dismiss the dialog
				}
				return false;
			}
		});

		// Every dismissal, from any button or the back key, nulls the static dialog and finishes
		// the activity, so the activity lasts only as long as the dialog.
		ratingPopUp.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				ratingPopUp = null;
				AppRatingPopUpActivity.this.finish();
			}
		});
	}

	/***
	 * Shows the app rating dialog for users who asked to be reminded later
	 */
	public void showAppRatingPopup2(final Context context){
		Logger.debug(logTag, "showAppRatingPopup()");
		ratingPopUp = new CommonDialog(AppRatingPopUpActivity.this.context, 1, 0, 6);

		ratingPopUp.createDialog();
		// The reminder dialog has no steps: its three buttons act directly, and the mid button is
		// enabled from the start.
		ratingPopUp.setTitle(AppRatingPopUpActivity.this.context.getResources().getString(R.string.step_2_0_app_rating_title));
		ratingPopUp.setMessage(AppRatingPopUpActivity.this.context.getResources().getString(R.string.step_2_0_app_rating_content));
		ratingPopUp.setTextToMidBtn(AppRatingPopUpActivity.this.context.getResources().getString(R.string.app_rating_remid_me_later));
		ratingPopUp.setTextToCancelBtn(AppRatingPopUpActivity.this.context.getResources().getString(R.string.app_rating_no));
		ratingPopUp.setTextToOkBtn(AppRatingPopUpActivity.this.context.getResources().getString(R.string.app_rating_rate_now_button));
		ratingPopUp.setMidBtnEnable(true);
		ratingPopUp.setCancelable(false);

		ratingPopUp.setOkBtnListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Rate Now Listener
				new LoggerUtil.Builder(AppRatingPopUpActivity.this.context, "PM17").setExtra("Rate now").buildAndSend();
				SALogUtil.insertSALog("102", 1075L, "AR_Later Positive_Rate now");
				
				// Uses the same settings calls and store link as step 1 Rate now, but is logged
				// under PM17.
				AppRatingSettings.clearCount(AppRatingPopUpActivity.this.context);
				AppRatingSettings.setAppRatingFlag(AppRatingPopUpActivity.this.context, false);
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
						+ MessagePackageResolver.hostInfo)));

				ratingPopUp.dismiss(); // Dismiss the dialog

			}
		});

		ratingPopUp.setMidBtnListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				new LoggerUtil.Builder(AppRatingPopUpActivity.this.context, "PM17").setExtra("Later").buildAndSend();

				//	            	Later listener
				SALogUtil.insertSALog("102", 1074L, "AR_Later Positive_Later");
				// Choosing Later again repeats the subCount and setRemindMeCount calls of the step
				// 1 Later choice.
				AppRatingSettings.subCount(AppRatingPopUpActivity.this.context, 5);
				AppRatingSettings.setRemindMeCount(context);

				ratingPopUp.dismiss(); // Dismiss the dialog
			}
		});

		ratingPopUp.setCancelBtnListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				new LoggerUtil.Builder(AppRatingPopUpActivity.this.context, "PM17").setExtra("No, Thanks").buildAndSend();

				//	            	No, thanks listener
				SALogUtil.insertSALog("102", 1073L, "AR_Later Positive_No");
				
				// Declining here sets the same three settings as declining in the stepped flow.
				AppRatingSettings.clearCount(AppRatingPopUpActivity.this.context);
				AppRatingSettings.setAppRatingFlag(AppRatingPopUpActivity.this.context, false);
				AppRatingSettings.setNoThanksFlag(AppRatingPopUpActivity.this.context, true);

				ratingPopUp.dismiss(); // Dismiss the dialog
			}
		});

		ratingPopUp.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if(keyCode == KeyEvent.KEYCODE_BACK){
					//	            	Back Button listener
					new LoggerUtil.Builder(AppRatingPopUpActivity.this.context, "PM17").setExtra("Back key").buildAndSend();
					
					// In the reminder flow, back is treated like Later, not like No, Thanks.
					AppRatingSettings.subCount(context, 5);
					AppRatingSettings.setRemindMeCount(context);

					ratingPopUp.dismiss(); // Dismiss the dialog
				}
				return false;
			}
		});

		ratingPopUp.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				ratingPopUp = null;
				AppRatingPopUpActivity.this.finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		// The dismiss listener is removed before dismissing, so onDismiss does not call finish
		// again while the activity is already being destroyed. The static field is then cleared
		// directly.
		if(ratingPopUp != null){
			ratingPopUp.setOnDismissListener(null);
			ratingPopUp.dismiss();
			ratingPopUp = null;
		}
		super.onDestroy();
	}
	
	
	@Override
	protected void onResume(){
		super.onResume();
		Log.d(logTag,"onResume");
		
		// The dialog is first shown here after onCreate builds it, and is shown again on a later
		// resume if it is not showing. If the activity is finishing, or show throws
		// BadTokenException because the window token is no longer valid, the activity finishes
		// instead.
		if((ratingPopUp != null) && !ratingPopUp.isShowing()){
			if(context != null && !(((Activity)context).isFinishing())){
				try {
					ratingPopUp.show();
				} catch (WindowManager.BadTokenException e ) {
					e.printStackTrace();
					this.finish();
				}
			} else {
				finish();
			}
		}
	}
	
	
	/***
	 * PopUp animation listener
	 */
	private class PopUpAnimationListener implements Animation.AnimationListener{

		private Context context;

		public PopUpAnimationListener(Context context) {
			this.context = context;
		}

		@Override
		public void onAnimationStart(Animation animation) {
			Logger.debug("ddd", "Animation Start");
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
			Logger.debug("ddd", "Animation Repeat");
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// The dialog may have been dismissed and nulled while the animation ran, and in that
			// case the swap is skipped.
			if(ratingPopUp != null){
				Animation inAnimation = AnimationUtils.loadAnimation(context, R.anim.app_rating_pop_up_animation_in_v21);

				if(ratingPopUp.getStep() == 1){	// Show 1.1 step dialog
					ratingPopUp.getDialogView().startAnimation(inAnimation);
					ratingPopUp.setTitle(context.getResources().getString(R.string.step_1_1_app_rating_title));
					ratingPopUp.setMessage(context.getResources().getString(R.string.step_1_1_app_rating_content));
					ratingPopUp.setTextToOkBtn(context.getResources().getString(R.string.app_rating_rate_now_button));
					ratingPopUp.setMidBtnEnable(true);
					ratingPopUp.getMidBtnView().setVisibility(View.VISIBLE);
				}else if(ratingPopUp.getStep() == 2){	// Show 1.2 step dialog
					ratingPopUp.getDialogView().startAnimation(inAnimation);
					ratingPopUp.setTitle(context.getResources().getString(R.string.step_1_2_app_rating_title));
					ratingPopUp.setMessage(context.getResources().getString(R.string.step_1_2_app_rating_content));
					ratingPopUp.setTextToOkBtn(context.getResources().getString(R.string.app_rating_yes_button));
				}else{
					return;
				}
				// Both step 1 and step 2 end with the cancel button showing the app_rating_no
				// text. The early return for any other step skips this.
				ratingPopUp.setTextToCancelBtn(context.getResources().getString(R.string.app_rating_no));
			}
		}
	}
	
}
