/*
 * Shows the wizard's welcome page with a grid of theme colors. The grid's adapter loads the themes
 * and marks the saved one as selected, and a ThemeClickListener applies a tapped theme. The host
 * activity must implement RefreshListener; onAttach stores it so the click listener can ask the
 * host to refresh after a theme change. The welcome area takes the theme's main color when the
 * view is built and again after each change.
 */
package com.talnonix.weightlosstracker.wizard;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.talnonix.weightlosstracker.R;
import com.talnonix.weightlosstracker.listeners.RefreshListener;
import com.talnonix.weightlosstracker.utils.AppUtils;

/**
 * Presentation page of the introduction wizard
 */
public final class PresentationFragment extends Fragment {

  RefreshListener listener;

  /**
   * Public constructor to create a new PresentationFragment
   *
   * @return PresentationFragment
   */
  public static PresentationFragment newInstance() {
    return new PresentationFragment();
  }

  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);
    try {
      // A host that is not a RefreshListener fails here with a ClassCastException naming the
      // context, rather than later on a theme click.
      listener = (RefreshListener) context;
    } catch (ClassCastException ex) {
      throw new ClassCastException(context.toString() + " must implement the listeners");
    }
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
    ViewGroup contentView = (ViewGroup) inflater.inflate(R.layout.wizard_container, container,
                                                         false);
    ViewStub stub = (ViewStub) contentView.findViewById(R.id.container_vs);
    stub.setLayoutResource(R.layout.wizard_presentation_fragment);
    View inflated = stub.inflate();
    GridView gridview = (GridView) inflated.findViewById(R.id.themes_gv);
    LinearLayout linearLayout = (LinearLayout) inflated.findViewById(R.id.welcome_ll);
    ThemeAdapter adapter = new ThemeAdapter(getActivity());
    gridview.setAdapter(adapter);
    // Single-choice mode has to be set before setItemChecked, which has no effect while the grid
    // has no choice mode.
    gridview.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
    gridview.setItemChecked(adapter.selectedIndex, true);
    gridview.setOnItemClickListener(new ThemeClickListener(PresentationFragment.this,
                                                           linearLayout));
    linearLayout.setBackgroundColor(AppUtils.getThemeColor(getActivity(), R.attr.mainColor));
    return contentView;
  }
}
