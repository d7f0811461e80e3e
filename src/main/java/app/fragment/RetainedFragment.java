/*
 * Fragment that asks to be retained across activity re-creation; it extends the imported
 * BaseFragment, which shadows the same-package class of that name.
 */
package app.fragment;

import com.samsung.android.uhm.framework.ui.base.BaseFragment;
import android.os.Bundle;

public abstract class RetainedFragment extends BaseFragment {
    public RetainedFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }
}
