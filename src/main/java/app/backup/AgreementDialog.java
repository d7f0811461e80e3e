/*
 * Shows a consent dialog anchored to the bottom of the screen, where the user must tick the single
 * required item, either directly or through an "all items" box, before the agree button turns on.
 * Both checkbox listeners keep checkedCount in step with the boxes and feed setAgreeButtonEnabled,
 * and isAllChecked compares that count to requiredCount. Agreeing reports onAgreed and closes
 * without onDismissed, while any other dismissal reports onDismissed. A tappable details line
 * reports onDetailsClicked.
 */
package app.backup;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;

import com.samsung.android.modenplugin.R;

public final class AgreementDialog extends Dialog {
    private TextView agreeButton;
    private CheckBox itemCheckBox1;
    private TextView detailsView;
    private CheckBox allItemCheckBox;
    /**
     * Number of required items currently ticked. Only the two click listeners change it, and it is
     * never re-read from the boxes themselves.
     */
    private int checkedCount;
    /**
     * The constructor fixes this at 1, so one ticked item means everything is agreed.
     */
    private final int requiredCount;
    private final AgreementDialog.Callback callback;

    /**
     * Wraps the whole details string in one clickable span and gives the view a link movement
     * method; without that method, taps on the span would not reach onDetailsClicked. Text,
     * highlight and link colours all use the same item colour.
     */
    @SuppressLint({"CutPasteId"})
    private final void setupDetailsLink() {
        Context context = this.getContext();
        Resources resources = context.getResources();
        String source = resources.getString(R.string.bnr_tnc_optional_details);
        SpannableString mySpannableString = new SpannableString(source);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                AgreementDialog.this.callback.onDetailsClicked();
            }
        };
        mySpannableString.setSpan(clickableSpan, 0, mySpannableString.length(), 33);
        // The view is looked up here, so this must run after setContentView in onCreate; otherwise
        // it stays null and every step below is skipped.
        this.detailsView = (TextView) this.findViewById(R.id.bnr_agreement_details_item1);
        TextView details = this.detailsView;
        if (details != null) {
            details.setText(mySpannableString);
        }

        details = this.detailsView;
        if (details != null) {
            details.setMovementMethod(LinkMovementMethod.getInstance());
        }

        details = this.detailsView;
        if (details != null) {
            Context highlightContext = this.getContext();
            details.setHighlightColor(highlightContext.getResources().getColor(R.color.bnr_agreement_item_text_color));
        }

        details = this.detailsView;
        if (details != null) {
            Context textContext = this.getContext();
            details.setTextColor(textContext.getResources().getColor(R.color.bnr_agreement_item_text_color));
        }

        details = this.detailsView;
        if (details != null) {
            Context linkContext = this.getContext();
            details.setLinkTextColor(linkContext.getResources().getColor(R.color.bnr_agreement_item_text_color));
        }

    }

    /**
     * True only when the count equals requiredCount exactly: with requiredCount 1, a count of 0
     * gives false and a count of 1 gives true.
     */
    public final boolean isAllChecked() {
        return this.checkedCount == this.requiredCount;
    }

    /**
     * setChecked changes the box without firing its OnClickListener, so calling this does not move
     * checkedCount; the caller must set the count itself, as the all-items listener does.
     */
    public final void setItemCheckBox1Checked(boolean value) {
        CheckBox box = this.itemCheckBox1;
        if (box != null) {
            box.setChecked(value);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, because window features must be requested before content is
        // set.
        this.requestWindowFeature(1);
        this.setContentView(R.layout.bnr_agreement_dialog);
        Window window = this.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
        }

        window = this.getWindow();
        if (window != null) {
            window.setLayout(-1, -2);
        }

        window = this.getWindow();
        if (window != null) {
            window.setGravity(80);
        }

        // Outside taps cannot close the dialog, so they never produce an onDismissed.
        this.setCanceledOnTouchOutside(false);
        this.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public final void onDismiss(DialogInterface it) {
                AgreementDialog.this.callback.onDismissed();
            }
        });
        View view = this.findViewById(R.id.bnr_legal_pop_description_for_china);
        ((ScrollView) view).setVisibility(View.VISIBLE);
        this.setupDetailsLink();
        // Disagree only dismisses, so the dismiss listener set above is what reports onDismissed.
        view = this.findViewById(R.id.bnr_agreement_dialog_disagree_button);
        ((TextView) view).setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View it) {
                AgreementDialog.this.dismiss();
            }
        });
        Context context = this.getContext();
        Resources resources = context.getResources();
        String text1 = resources.getString(R.string.bnr_china_tnc_collection_personal_information);
        view = this.findViewById(R.id.bnr_agreement_text1);
        ((TextView) view).setText(text1);
        this.agreeButton = (TextView) this.findViewById(R.id.bnr_agreement_dialog_agree_button);
        // The agree button starts disabled and dimmed because checkedCount starts at 0.
        this.setAgreeButtonEnabled(false);
        this.itemCheckBox1 = (CheckBox) this.findViewById(R.id.bnr_agreement_item_checkbox1);
        this.allItemCheckBox = (CheckBox) this.findViewById(R.id.bnr_agreement_all_item_checkbox);
        TextView agree = this.agreeButton;
        if (agree != null) {
            agree.setOnClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(View it) {
                    // Clearing the dismiss listener first keeps dismiss() from also calling
                    // onDismissed, so an agreement is reported as onAgreed alone.
                    AgreementDialog.this.setOnDismissListener(null);
                    AgreementDialog.this.callback.onAgreed();
                    AgreementDialog.this.dismiss();
                }
            });
        }

        CheckBox itemBox = this.itemCheckBox1;
        if (itemBox != null) {
            itemBox.setOnClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(View it) {
                    // Reads the box state after the click has toggled it: ticking adds one and
                    // unticking subtracts one. Example: with a count of 0, a tick gives 1, which
                    // equals requiredCount, so the all box is ticked and agree is enabled;
                    // unticking gives 0 and undoes both.
                    CheckBox box = AgreementDialog.this.itemCheckBox1;
                    if (box != null) {
                        if (box.isChecked()) {
                            AgreementDialog.this.checkedCount = AgreementDialog.this.checkedCount + 1;
                        } else {
                            AgreementDialog.this.checkedCount = AgreementDialog.this.checkedCount - 1;
                        }

                        boolean allChecked;
                        CheckBox allBox;
                        if (AgreementDialog.this.isAllChecked()) {
                            allChecked = true;
                            allBox = AgreementDialog.this.allItemCheckBox;
                            if (allBox != null) {
                                allBox.setChecked(allChecked);
                            }
                        } else {
                            allChecked = false;
                            allBox = AgreementDialog.this.allItemCheckBox;
                            if (allBox != null) {
                                allBox.setChecked(allChecked);
                            }
                        }

                        AgreementDialog.this.setAgreeButtonEnabled(allChecked);
                    }

                }
            });
        }

        CheckBox allBox = this.allItemCheckBox;
        if (allBox != null) {
            allBox.setOnClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(View it) {
                    // Setting the item box here skips its click listener, so the count is assigned
                    // directly instead: requiredCount when ticked and 0 when cleared, which keeps
                    // isAllChecked consistent with the boxes.
                    CheckBox box = AgreementDialog.this.allItemCheckBox;
                    if (box != null) {
                        if (box.isChecked()) {
                            AgreementDialog.this.setItemCheckBox1Checked(true);
                            AgreementDialog.this.setAgreeButtonEnabled(true);
                            AgreementDialog.this.checkedCount = AgreementDialog.this.requiredCount;
                        } else {
                            AgreementDialog.this.setItemCheckBox1Checked(false);
                            AgreementDialog.this.setAgreeButtonEnabled(false);
                            AgreementDialog.this.checkedCount = 0;
                        }
                    }

                }
            });
        }

    }

    /**
     * Enabling and dimming go together, so a disabled button both ignores taps and looks faded.
     * Before onCreate has found the button, this does nothing.
     */
    private final void setAgreeButtonEnabled(boolean enabled) {
        TextView button = this.agreeButton;
        if (button != null) {
            button.setEnabled(enabled);
        }

        float alpha = enabled ? 0.85F : 0.28F;
        button = this.agreeButton;
        if (button != null) {
            button.setAlpha(alpha);
        }

    }

    /**
     * No views are looked up here; they stay null until onCreate runs, and the null checks
     * elsewhere cover any calls made before that.
     */
    public AgreementDialog(Context mContext, AgreementDialog.Callback callBack) {
        super(mContext);

        this.callback = callBack;
        this.requiredCount = 1;
    }

    /**
     * Receives the dialog's outcomes: onAgreed from the agree button, onDismissed from any other
     * close, and onDetailsClicked from the details link.
     */
    public interface Callback {

        void onAgreed();

        void onDismissed();

        void onDetailsClicked();

    }

}
