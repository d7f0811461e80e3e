/*
 * Shows the stored messages of one type as a selectable list that can be reordered, deletes the
 * rows the user picks, and writes the resulting list back through HostManagerInterface.
 * onCreateView loads each label and its checked value into SelectableItem objects; the fragment
 * and MessageAdapter share that one list, so selection changes, drag swaps and deletions all act
 * on the same data. Row taps and the select-all checkbox toggle items and then call
 * updateSelectionState to refresh the action bar text, checkbox and delete button. Dragging goes
 * from ItemTouchHelper to onItemMove, then onItemMoved, and ends in drop. Deleting removes the
 * selected rows from the list and from storage, then goes back after 100 ms; isAvailable later
 * rewrites storage if anything changed.
 */
package app.quickmessage;

import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.SALogUtil;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;
import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.setting.items.LargeSizeTextView;

import com.samsung.android.modenplugin.util.LoggerUtil;
import app.backup.Logger;
import app.backup.ReorderCallback;
import app.itemtouch.ClearableHolder;
import app.itemtouch.ItemMoveListener;
import app.itemtouch.ViewHolderListener;
import app.alreto.connection.StatusCheck;

import java.util.ArrayList;
import java.util.Collections;

public class MessageListFragment extends BaseFragment
        implements StatusCheck, ViewHolderListener {

    public static final String TAG19 = MessageListFragment.class.getSimpleName();

    private LinearLayout mDeleteAndCloseLayout;
    private CheckBox mSelectAllCheckBox;
    private FrameLayout mEmptyView;
    /**
     * Flag for the drag in progress: 0 until the first onItemMoved of a drag records firstDragged,
     * then 1 until drop sets it back to 0.
     */
    int count = 0;
    private LargeSizeTextView mTextViewSelectAll;
    private View mCheckBoxLayout;
    private ActionMode mActionMode;
    /**
     * isChanged is set when deleteCCContents removes a row and orderChanged on any drag step; if
     * either is true, isAvailable rewrites the stored list.
     */
    private boolean isChanged = false;
    private boolean orderChanged = false;
    SelectableItem firstDragged = null;
    private RecyclerView mListView = null;
    private String mTemplateKey = null;
    private HostManagerInterface mHostManager;
    private MenuItem mSettingsButton;
    private String mQuickMessageType;
    private String mPositionExtra;
    private String mFirstVisibleExtra;
    private ItemTouchHelper itemTouchHelper;
    private MessageAdapter adapter;
    /**
     * Set in onCreateView to 1 for "text_template" and 2 for "call_reject", and left at 0 for any
     * other type. The value 2 picks the call-decline log codes, and the field is passed to the
     * host manager reads, deletes and writes as the list argument.
     */
    private int QUICK_MESSAGE;
    /**
     * quickMessages and checked are parallel lists filled in onCreateView, so index i of one
     * matches index i of the other; selectableItems is built from both and is the very list the
     * adapter displays.
     */
    private ArrayList<String> quickMessages;
    private ArrayList<Integer> checked;
    private ArrayList<SelectableItem> selectableItems;


    /**
     * Prints "DONE" for message code 0 and ignores every other code.
     */
    private static Handler delHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 0:
                    System.out.println("DONE");
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Deletes every selected row from both the in-memory list and storage, and marks isChanged so
     * isAvailable persists the result. A first pass records the selected indices in selArray, and
     * a second pass removes them, because removing inside the first pass would break the for-each
     * iteration.
     */
    private void deleteCCContents() {
        boolean selArray[] = null;
        if (selectableItems != null) {
            // selArray stays null when there is no list, which makes both later passes skip.
            selArray = new boolean[selectableItems.size()];
        }
        int cc = 0;
        if (selectableItems != null) {
            for (SelectableItem item : selectableItems) {
                cc++;
                if (item.isSelected()) {
                    isChanged = true;
                    selArray[cc - 1] = true;
                }
            }
        }
        if (selArray != null) {
            // j counts removed items, so later indices shift left by j
            int j = 0;
            for (int i = 0; i < selArray.length; i++) {
                if (selArray[i]) {
                    if(QUICK_MESSAGE == 2) {
                        LoggerUtil.insertLog(getActivity().getApplicationContext(), "S024", "Call reject template deleted");
                        Logger.logInfo(TAG19, " Call Decline DELETE :: onClick");
                        SALogUtil.insertSALog("211", 2099, "Delete");
                    }else {
                        LoggerUtil.insertLog(getActivity().getApplicationContext(), "G028", "General message deleted", "" + mHostManager.getTextupdateCount(mTemplateKey, 1));
                        Logger.logInfo(TAG19, " Quick Messages DELETE :: onClick");
                        SALogUtil.insertSALog("208", 2087, "Delete");
                    }
                    // Worked example: with 5 rows and rows 1 and 3 selected, i=1 with j=0 removes
                    // index 1; then i=3 with j=1 removes index 2, which is where the original row
                    // 3 now sits.
                    selectableItems.remove(i - j);

                    // Uses the same shifted index as the list removal, so the stored entries stay
                    // position-aligned with selectableItems.
                    mHostManager.getTextinputDelete(mTemplateKey, i - j,QUICK_MESSAGE);
                    j++;
                }
            }
        }
    }

    /**
     * Disables the list so no more taps reach it while rows are being removed, then presses back
     * after 100 ms instead of at once.
     */
    private void deleteAndClose() {
        mListView.setEnabled(false);
        deleteCCContents();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getActivity().onBackPressed();
            }
        }, 100);
    }

    /**
     * Resizes the content root so it fits above the soft keyboard, and keeps a further 50 dp strip
     * for the action buttons when the list is showing. ScreenResizeFix.reserveKeyboardSpace is
     * given the same visibility flag that is used here.
     */
    private void adjustLayoutForKeyboard() {
        boolean flag = mListView.getVisibility() == View.VISIBLE ? true : false;
        ScreenResizeFix.reserveKeyboardSpace = flag;

        boolean visible = mListView.getVisibility() == View.VISIBLE ? true : false;
        final float scale = getActivity().getResources().getDisplayMetrics().density;

        final FrameLayout content = (FrameLayout) getActivity().findViewById(android.R.id.content);
        final View child = content.getChildAt(0);
        final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) child.getLayoutParams();
        final int originalHeight = params.height;

        final Rect r = new Rect();

        child.getWindowVisibleDisplayFrame(r);
        final int screenHeight = r.bottom - r.top;
        final int rootHeight = child.getRootView().getHeight();

        // The keyboard counts as open when the hidden part of the root is over a quarter of its
        // height. Example: root 2000 px and visible frame 1200 px give a diff of 800, which is
        // above 500, so it counts as open.
        final int heightDiff = rootHeight - screenHeight;
        if (heightDiff > rootHeight / 4) {
            // keyboard is visible!
            Logger.logInfo(TAG19, "keyboard is visible");
            if (visible) {
                // The 50 dp strip is rounded to pixels; at density 3.0 that is (int)150.5 = 150,
                // so with the numbers above the height becomes 2000 - 800 - 150 = 1050.
                final int spaceForActionButtons = (int) (50 * scale + 0.5f);
                params.height = rootHeight - heightDiff - spaceForActionButtons;
            } else {
                params.height = rootHeight - heightDiff;
            }
        } else {
            // keyboard is hidden!
            Logger.logInfo(TAG19, "keyboard is hidden");
            // Writes back the height that was read at the start of this same call.
            params.height = originalHeight;
        }
        child.requestLayout();
    }

    /**
     * mSettingsButton is null until onCreateOptionsMenu runs, so calls made before that are
     * ignored.
     */
    private void setEditMenuVisible(boolean visible) {
        if (mSettingsButton != null) {
            mSettingsButton.setVisible(visible);
        }
    }

    /**
     * Lets the window turn the screen on and show over the lock screen; onStop clears the same
     * three flags.
     */
    private void unlockScreen3() {
        Logger.logDebug(TAG19, "unlockScreen()");
        this.getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        this.getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        this.getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
    }

    /**
     * An avail of 0 shows the empty-state view in place of the list; any other value, including a
     * negative one, shows the list. Returns early when the list view does not exist yet.
     */
    private void setListVisible(int avail) {
        if (mListView == null) {
            return;
        }

        if (avail == 0) {
            mEmptyView.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            mListView.setFocusableInTouchMode(false);
        }
        // Called after the visibility change because the layout math depends on whether the list
        // is visible.
        adjustLayoutForKeyboard();
    }

    /**
     * Posted to the list so that the scroll runs after the pending layout pass. A non-numeric
     * position extra throws inside the try, and the stack trace is printed without scrolling.
     */
    private void scrollToSelected() {
        mListView.post(new Runnable() {

            @Override
            public void run() {
                try {
                    if (getExtra() != null) {
                        int temp = Integer.parseInt(mPositionExtra);
                        Logger.logInfo(TAG19, " TTEST pos = " + temp);
                        mListView.smoothScrollToPosition(temp);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void setSelectAllChecked(boolean checked) {
        mSelectAllCheckBox.setChecked(checked);
    }

    public MessageListFragment() {
    }

    @Override
    protected void customizeActionBar() {
        mActionBarHelper.removeAllActionBarButtons();
        mActionBarHelper.setActionBarTitle("Select Messages");
    }

    /**
     * Clears the selection on every row and redraws the list; selectAll below does the reverse.
     * Neither one refreshes the action bar, so callers follow up with updateSelectionState.
     */
    public void deselectAll() {
        for (int i = 0; i < selectableItems.size(); i++) {
            selectableItems.get(i).setSelected(false);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Called on each drag step. It disables select-all and delete until drop turns them back on,
     * and it swaps the two rows in the shared list so the model follows what is shown on screen.
     */
    public void onItemMoved(int from, int to) {
        Logger.logInfo(TAG19,
                " drag from " + from + " to " + to);
        mSelectAllCheckBox.setEnabled(false);
        mDeleteAndCloseLayout.setEnabled(false);
        orderChanged = true;
        // Keeps only the item picked up at the start of each drag; later steps of the same drag
        // skip this block because count is already 1.
        if(count==0){
            firstDragged = selectableItems.get(from);
            count+=1;
            Logger.logInfo(TAG19,"first drag element is: " + firstDragged);
        }
        if (from != to) {
            Collections.swap(selectableItems, from, to);
        }
    }

    /**
     * Counts the rows whose isSelected is true by a linear scan; an empty list gives 0.
     */
    int countSelected() {
        int selected = 0;
        for (int i = 0; i < selectableItems.size(); i++) {
            if (selectableItems.get(i).isSelected()) {
                selected += 1;
            }
        }
        return selected;
    }

    public void selectAll() {
        for (int i = 0; i < selectableItems.size(); i++) {
            selectableItems.get(i).setSelected(true);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Looks up the row's views once per holder so that binding can reuse them. The ClearableHolder
     * callbacks are empty.
     */
    public class MessageHolder extends RecyclerView.ViewHolder implements ClearableHolder {


        public final TextView titleText;
        public final ImageView dragHandle;
        public final CheckBox checkBox;
        public final RelativeLayout itemLayout;

        public MessageHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.List_Item);
            dragHandle = (ImageView) itemView.findViewById(R.id.drag_handle);
            checkBox = (CheckBox)itemView.findViewById(R.id.cb);
            itemLayout = (RelativeLayout)itemView.findViewById(R.id.template_list_layout);
        }

        @Override
        public void onItemSelected() {
        }

        @Override
        public void onItemClear() {
        }

    }

    /**
     * The items field refers to the fragment's selectableItems list, so the positions used here
     * match the fragment's indices.
     */
    public class MessageAdapter extends RecyclerView.Adapter<MessageHolder> implements ItemMoveListener {

        private final ViewHolderListener listener;

        private ArrayList<SelectableItem> items;

        public MessageAdapter(Context context, ViewHolderListener listener, ArrayList<SelectableItem> items) {
            this.listener = listener;
            this.items = items;
        }

        @Override
        public MessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.setup_delete_callreject_list_item, parent, false);
            return new MessageHolder(itemView);

        }

        @Override
        public void onBindViewHolder(final MessageHolder holder, final int position) {
            // A single row cannot be reordered, so its drag handle is hidden.
            if (items.size() == 1) {
                holder.dragHandle.setVisibility(View.GONE);
            }
            holder.titleText.setText(items.get(position).getLabel());
            // A press on the handle starts the drag through the listener (the fragment's
            // onStartDrag). It also switches every visible row's checkbox to a static drawable,
            // which drop later swaps back after a delay.
            holder.dragHandle.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if(event.getAction() == MotionEvent.ACTION_DOWN) {
                        Logger.logInfo(TAG19, " ACTION DOWN");
                        listener.onStartDrag(holder);
                        // setting icon change for the selected view.
                        for(int i=0; i<mListView.getChildCount();i++) {
                            CheckBox cb = (CheckBox) mListView.getChildAt(i).findViewById(R.id.cb);
                            cb.setButtonDrawable(mListView.getResources().getDrawable(R.drawable.manager_checkbox_selector_round_static));
                        }
                    }
                    // Returning false leaves the touch unconsumed, so other handlers still see it.
                    // The drag itself is started through listener.onStartDrag.
                    return false;
                }
            });

            // Both branches are needed because holders are recycled and may still show the
            // previous row's checked state.
            if (items.get(position).isSelected()) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }

            // A tap toggles the row's selection and refreshes the action bar. The checkbox is
            // flipped by hand rather than rebound, so it stays in step with the toggled model.
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View v) {
                    if(QUICK_MESSAGE == 2) {
                        Logger.logInfo(TAG19, " Call Decline SelectedItem to delete :: onClick");
                        SALogUtil.insertSALog("212", 2100, "Select/Not select item");
                    }else{
                        Logger.logInfo(TAG19, " Quick Messages SelectedItem to delete :: onClick");
                        SALogUtil.insertSALog("208", 2088, "Select/Not select item");
                    }
                    // Guards against a stale position captured at bind time after the list has
                    // shrunk.
                    if (items.size() > position) {
                        items.get(position).toggleSelected();
                    }
                    updateSelectionState();

                    if (holder != null ) {
                        holder.checkBox.setChecked(!holder.checkBox.isChecked());
                    }
                }
            });
            // Picks the rounded shape by position. Example with 3 rows: row 0 gets rounded top
            // corners, row 1 gets the plain ripple and row 2 gets rounded bottom corners; a single
            // row gets all corners rounded.
            if(items.size()==1) {
                holder.itemLayout.setBackground(mListView.getResources().getDrawable(R.drawable.xml_listitem_selector_setting_all_rounded_ripple));
            }
            else if(position == 0){
                holder.itemLayout.setBackground(mListView.getResources().getDrawable(R.drawable.xml_listitem_selector_setting_top_rounded_ripple));
            }
            else if(position == items.size()-1){
                holder.itemLayout.setBackground(mListView.getResources().getDrawable(R.drawable.xml_listitem_selector_setting_bottom_rounded_ripple));
            }
            else{
                holder.itemLayout.setBackground(mListView.getResources().getDrawable(R.drawable.xml_listitem_selector_setting_ripple));
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Removes the row from the shared list and animates its removal; storage is not touched
         * here.
         */
        @Override
        public void onItemDismiss(int position) {
            items.remove(position);
            notifyItemRemoved(position);
        }

        /**
         * Updates the model through onItemMoved before notifying, so the adapter's positions match
         * the list when it redraws, and returns true to accept the move.
         */
        @Override
        public boolean onItemMove(int fromPosition, int toPosition) {

            MessageListFragment.this.onItemMoved(fromPosition, toPosition);
            notifyItemMoved(fromPosition, toPosition);

            return true;
        }

        /**
         * Ends a drag. It turns select-all and delete back on, logs the direction according to
         * from and to, and resets count so that the next drag records its own first item.
         */
        @Override
        public void drop(final int from, int to) {

            Logger.logInfo(TAG19,
                    "drop from " + from + " to " + to);

            mSelectAllCheckBox.setEnabled(true);
            mDeleteAndCloseLayout.setEnabled(true);

            if(QUICK_MESSAGE == 2) {
                if(from < to) {
                    Logger.logInfo(TAG19, " Call Decline DropDown :: onClick");
                    SALogUtil.insertSALog("211", 2101, "Drag and drop_Up");
                }
                else if(from > to) {
                    Logger.logInfo(TAG19, " Call Decline DropUp :: onClick");
                    SALogUtil.insertSALog("211", 2102, "Drag and drop_Down");
                }
                LoggerUtil.insertLog(getActivity().getApplicationContext(), "S019", "Call reject template reorder");
                LoggerUtil.insertLog(getActivity().getApplicationContext(), "S024", "Call reject template reorder");
            }else {
                if(from < to) {
                    Logger.logInfo(TAG19, " Quick Messages DropDown :: onClick");
                    SALogUtil.insertSALog("208", 2089, "Drag and drop_Up");
                }
                else if(from > to) {
                    Logger.logInfo(TAG19, " Quick Messages DropUp :: onClick");
                    SALogUtil.insertSALog("208", 2090, "Drag and drop_Down");
                }
                LoggerUtil.insertLog(getActivity().getApplicationContext(), "S020", "General message template reorder");
            }

            count=0;
            // Rebinds every row so that the position-based backgrounds and the drag-handle state
            // match the new order.
            adapter.notifyDataSetChanged();

            // After 100 ms, puts the normal checkbox drawable back on the visible rows, undoing
            // the static one set when the drag began.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                  @Override
                  public void run() {
                      Logger.logInfo(TAG19,"Run method is getting called");
                      for(int i=0; i<mListView.getChildCount();i++) {
                          CheckBox cb = (CheckBox) mListView.getChildAt(i).findViewById(R.id.cb);
                           cb.setButtonDrawable(getActivity().getResources().getDrawable(R.drawable.manager_checkbox_selector));
                      }
                  }
              }, 100);

        }
    }

    /**
     * Replaces the action bar title with a custom view that holds the select-all checkbox and the
     * count text. It needs adapter to be built already, because it ends by notifying it.
     */
    public void setupActionBar() {
        ActionBar actionBar = getActivity().getActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);

        final View customView = LayoutInflater.from(getActivity()).inflate(R.layout.actionbar_checkbox_view, null);
        mSelectAllCheckBox = (CheckBox) customView.findViewById(R.id.select_all_checkbox);
        mTextViewSelectAll = (LargeSizeTextView) customView.findViewById(R.id.select_all_textview);
        mTextViewSelectAll.setTypeface(Typeface.create("sec-roboto-condensed", Typeface.BOLD));
        mCheckBoxLayout = customView.findViewById(R.id.custom_layout);

        mSelectAllCheckBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(QUICK_MESSAGE == 2) {
                    Logger.logInfo(TAG19, " Call decline SelectAll :: onClick");
                    SALogUtil.insertSALog("212", 2098, "Select all");
                }else{
                    Logger.logInfo(TAG19, " Quick Messages SelectAll :: onClick");
                    SALogUtil.insertSALog("208", 2086, "Select all");
                }
                // Select-all works as a toggle. If any row is unselected, every row is selected;
                // if all rows are already selected, all are cleared.
                if (selectableItems.size() > countSelected()) {
                    selectAll();
                } else {
                    deselectAll();
                }
                updateSelectionState();
            }
        });
        actionBar.setCustomView(customView);
        // Called here because mTextViewSelectAll has just been set, and updateSelectionState does
        // nothing while that field is null.
        updateSelectionState();
        actionBar.setDisplayShowCustomEnabled(true);
        adapter.notifyDataSetChanged();

    }


    /**
     * Looks up a boolean method by name via reflection and invokes it on the given view. Any
     * exception is printed and ignored, so the list works either way.
     */
    public void setGoToTopEnabled(boolean TwGoToTopEnabled, RecyclerView listView) {
        Logger.logInfo(TAG19, "twSetGoToTopEnabled() = " + TwGoToTopEnabled);
        try {
            Class.forName("android.widget.ListView").getMethod(
                    "semSetGoToTopEnabled", new Class[] { boolean.class }).invoke(
                    listView, new Object[] { Boolean.valueOf(TwGoToTopEnabled) });
            Logger.logInfo(TAG19, "twSetGoToTopEnabled() = " + TwGoToTopEnabled);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the action bar in step with the selection. With no rows selected, it hides the edit
     * menu and the delete button and shows the prompt text; otherwise it shows both and the
     * selected count.
     */
    public void updateSelectionState() {
        int size = selectableItems.size();
        int selected = countSelected();

        if (mTextViewSelectAll != null) {
            if (selected == 0) {
                setEditMenuVisible(false);
                mTextViewSelectAll.setText(R.string.settings_select_messages);
                mDeleteAndCloseLayout.setVisibility(View.GONE);
            } else {
                setEditMenuVisible(true);
                mDeleteAndCloseLayout.setVisibility(View.VISIBLE);
                mTextViewSelectAll.setText(getString(R.string.list_selected, selected));
            }

            if (size > 0) {
                mCheckBoxLayout.setEnabled(true);
                mSelectAllCheckBox.setEnabled(true);
                mTextViewSelectAll.setEnabled(true);
                // The checkbox is checked only when every row is selected. Example: 3 of 3 checks
                // it, and 2 of 3 leaves it unchecked.
                setSelectAllChecked(selected != 0 && selected == size);
            } else {
                mCheckBoxLayout.setEnabled(false);
                mSelectAllCheckBox.setEnabled(false);
                mTextViewSelectAll.setEnabled(false);
            }
        }
    }

    /**
     * Hands the holder to the ItemTouchHelper created in onCreateView; this is how a touch on the
     * drag handle starts a drag.
     */
    @Override
    public void onStartDrag(RecyclerView.ViewHolder holder) {
        itemTouchHelper.startDrag(holder);
    }

    /**
     * Runs after onCreateView, so mListView already exists here. It sets up keyboard resizing and
     * the lock-screen window flags, and scrolls to the position passed in the launching intent.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ScreenResizeFix.reserveKeyboardSpace = mListView.getVisibility() == View.VISIBLE ? true
                : false;
        ScreenResizeFix.apply(getActivity());
        unlockScreen3();
        scrollToSelected();

    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setHasOptionsMenu(true);
    }

    /**
     * Replaces any inherited menu items with the delete menu and gives its first item a custom
     * action view with the text hidden.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.clear();
        inflater.inflate(R.menu.menu_appsettings_delete, menu);

        mSettingsButton = menu.getItem(0);
        mSettingsButton.setActionView(R.layout.action_bar_edit_text);
        RelativeLayout settingView = (RelativeLayout) mSettingsButton.getActionView();
        Logger.logInfo(TAG19, "badgeview: " + settingView);
        TextView tx = (TextView) settingView.findViewById(R.id.List_Item_tx);
        Logger.logInfo(TAG19, "TextView: " + tx);
        tx.setVisibility(View.GONE);
        // Shown only when getExtra() returns non-null. After that, updateSelectionState shows it
        // whenever at least one row is selected.
        mSettingsButton.setVisible(getExtra() != null);
    }

    /**
     * Builds the whole screen in a fixed order. It gets the host manager and device key, reads the
     * intent extras, loads labels and checked values, builds the shared list and adapter, wires
     * the RecyclerView and drag helper, and sets up the action bar. setupActionBar must run last
     * because it uses adapter and the delete layout.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Logger.logInfo(TAG19, "onCreateView()");

        View root = inflater.inflate(R.layout.setup_callreject_list, container, false);
        mHostManager = HostManagerInterface.getInstance();
        mEmptyView = (FrameLayout) root.findViewById(R.id.empty_texttemplatescreen);
        mDeleteAndCloseLayout = (LinearLayout) root.findViewById(R.id.delete_quick_message);
        mDeleteAndCloseLayout.setVisibility(View.GONE);
        mDeleteAndCloseLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                deleteAndClose();
            }
        });
        // The device ID is the key for all later host manager calls, so it must be set before the
        // names are loaded.
        if (mTemplateKey == null) {
            mTemplateKey = HostManagerUtils.getCurrentDeviceID(getActivity());
        }
        Intent intent = getActivity().getIntent();
        // With no extras, an empty Bundle is used so that the defaults below apply: "" for type
        // and position, and "0" for the first visible item.
        Bundle bundle = intent.getExtras() != null ? intent.getExtras() : new Bundle();
        Logger.logInfo(TAG19, "getActivity().getIntent() : " + intent);
        mQuickMessageType = bundle.getString("quickMessageType",
                "");
        mPositionExtra = bundle.getString("fagmentExtra",
                "");
        mFirstVisibleExtra = bundle.getString("FirstVisibleItem",
                "0");
        Logger.logInfo(TAG19, "mQuickMessageType " + mQuickMessageType);
        if (mQuickMessageType.equals("text_template")) {
            QUICK_MESSAGE = 1;
        } else if (mQuickMessageType.equals("call_reject")) {
            QUICK_MESSAGE = 2;
        }
        Logger.logInfo(TAG19, "QUICK_MESSAGE " + QUICK_MESSAGE);

        // Reads the value for each label by index, so checked has the same order and length as
        // quickMessages.
        quickMessages = mHostManager.getTextinputNames(mTemplateKey, QUICK_MESSAGE);
        checked = new ArrayList<Integer>();
        for (int i = 0; i < quickMessages.size(); i++) {
            int s = mHostManager.getTextinputCheckedIndex(mTemplateKey, i, QUICK_MESSAGE);
            Logger.logInfo(TAG19, "checked value for " + quickMessages.get(i) + " is: " + s);
            checked.add(s);
        }

        selectableItems = new ArrayList<SelectableItem>();
        int index = 0;
        for (String label : quickMessages) {
            SelectableItem item = new SelectableItem(label, checked.get(index));
            selectableItems.add(item);
            index++;
        }

        // The adapter gets selectableItems itself rather than a copy, so changes made in this
        // fragment are seen at once by the adapter.
        adapter = new MessageAdapter(getContext(), this, selectableItems);
        mListView = (RecyclerView) root.findViewById(R.id.recycler_view);
        DividerDecoration itemDecor = new DividerDecoration(getActivity().getApplicationContext().getResources().getDrawable(R.drawable.list_divider_sos));
        mListView.addItemDecoration(itemDecor);
        mListView.setHasFixedSize(true);
        mListView.setAdapter(adapter);
        mListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // ReorderCallback sends drag events to the adapter's onItemMove and drop.
        ItemTouchHelper.Callback callback =
                new ReorderCallback(adapter);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(mListView);
        if (HostManagerUtils.isSamsungDevice()) {
            setGoToTopEnabled(true, mListView);
        }

        setEditMenuVisible(false);

        // The stored count decides between the empty view and the list, and that choice also sets
        // the keyboard reserve.
        setListVisible(mHostManager.getTextupdateCount(mTemplateKey, QUICK_MESSAGE));

        if (getExtra() != null) {
            int positon = 0;
            try {
                // A missing or non-numeric position extra leaves the position at 0, so row 0 is
                // pre-selected.
                positon = Integer.parseInt(mPositionExtra);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Logger.logInfo(TAG19, " positonLongPressed :" + positon);
            selectableItems.get(positon).setSelected(true);
            setEditMenuVisible(true);
        }
        setupActionBar();
        getActivity().getActionBar().setBackgroundDrawable(new ColorDrawable(
                getResources().getColor(R.color.daynight_dark_theme_background)));
        return root;
    }

    /**
     * Clears and drops the shared list, ends any action mode and detaches the adapter from the
     * list, so later callbacks find these fields null.
     */
    @Override
    public void onDestroy() {
        Logger.logError(TAG19, "onDestroy()");
        if(selectableItems !=null){
            selectableItems.clear();
            selectableItems = null;
        }
        if (mActionMode != null) {
            mActionMode.finish();
            mActionMode = null;
        }
        if (adapter != null) {
            adapter = null;
        }
        if (mListView != null) {
            mListView.setOnTouchListener(null);
            mListView.setAdapter(null);
            mListView = null;
        }
        super.onDestroy();

    }

    /**
     * The delete menu item does the same as deleteAndClose: it disables the list, removes the
     * selected rows, and presses back 100 ms later. Other items fall through to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.delete_callreject_mesg) {
            mListView.setEnabled(false);
            deleteCCContents();
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getActivity().onBackPressed();
                }
            }, 100);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        Logger.logInfo(TAG19, "onResume()");
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.logInfo(TAG19, "onStart()");
    }

    /**
     * Removes the wake and keyguard flags added in onActivityCreated, so they last only while the
     * fragment is visible.
     */
    @Override
    public void onStop() {
        Logger.logDebug(TAG19, "onStop()");
        super.onStop();
        this.getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        this.getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        this.getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
    }

    /**
     * Persists the list when it has changed, and always returns true. It removes as many stored
     * entries at index 0 as the list now holds, then writes each item with its label and value.
     */
    @Override
    public boolean isAvailable() {
        Logger.logDebug(TAG19, "onBackPressed()");
        if (isChanged || orderChanged) {

            // rewrite the stored list in its current order
            int size = selectableItems.size();
            for (SelectableItem item: selectableItems) {
                Logger.logInfo(TAG19, " onStop list items are: " + item.getLabel());
            }
            Logger.logInfo(TAG19, "number of items left in the list: " + size);
            // The count comes from the current list, which deleteCCContents has already shrunk
            // together with storage.
            while (size > 0) {
                size--;
                mHostManager.getTextinputDelete(mTemplateKey, 0, QUICK_MESSAGE);
            }

            // Writes run from the last item to the first, and each write carries that item's
            // checked value.
            for (int i = selectableItems.size() - 1; i >= 0; i--) {
                Logger.logInfo(TAG19, "going to insert item: " + selectableItems.get(i).getLabel());
                mHostManager.getTextinputStringCheckedValue(mTemplateKey, selectableItems.get(i).getLabel(), QUICK_MESSAGE, selectableItems.get(i).getValue());
            }
        } else {
            Logger.logInfo(TAG19, "Nothing is changed");
        }
        return true;
    }
}
