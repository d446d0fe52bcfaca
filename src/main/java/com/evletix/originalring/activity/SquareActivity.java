/*
 * Hosts the square screen: it adds the All fragment, sends taps on the title, the filter controls
 * and the tabs to the fragments, and holds the see and area choices that the fragments read
 * through getSee_Type and getArea_Type. The fragments' scroll listener drives the publish fade
 * through the Show and Hide methods.
 */
package com.evletix.originalring.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evletix.originalring.R;
import com.evletix.originalring.fragment.SquareAllFragment;
import com.evletix.originalring.fragment.SquareRingFragment;

/** The Square screen: see and area filters, the All and Ring tabs, the publish button. */
public class SquareActivity extends Activity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	/**
	 * Each holds the index of the chosen entry in its string array, kept as a string: picking the
	 * third entry stores "2", and parseInt turns that back into the checked item the next time the
	 * dialog opens.
	 */
	private String see_type = "0", area_type = "0";
	private SquareAllFragment allFragment = SquareAllFragment.newInstance();
	private SquareRingFragment ringFragment = SquareRingFragment.newInstance();
	private boolean ringShown;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_square);
		getButton().setOnClickListener(this);
		getImageView_More().setOnClickListener(this);
		getTextView_Name().setOnClickListener(this);
		((RadioGroup) findViewById(R.id.tabs)).setOnCheckedChangeListener(this);
		getFragmentManager().beginTransaction().add(R.id.content, allFragment).commit();
		// Runs the add at once rather than later on the message loop, so allFragment is in the
		// manager before initFragment is called on it.
		getFragmentManager().executePendingTransactions();
		allFragment.initFragment();
	}

	public void onClick(View v) {
		if (v.getId() == R.id.tv_name && ringShown) {
			ringFragment.SectionToTop();
		} else if (v.getId() == R.id.tv_name) {
			allFragment.SectionToTop();
		} else {
			// Any other clicked view is treated as a filter control: the button opens the see list
			// and iv_more opens the area list.
			boolean see = v.getId() == R.id.button;
			new AlertDialog.Builder(this).setSingleChoiceItems(see ? R.array.see_types : R.array.area_types,
					Integer.parseInt(see ? see_type : area_type), (dialog, which) -> {
						dialog.dismiss();
						if (see) {
							see_type = "" + which;
						} else {
							area_type = "" + which;
						}
						// Either filter reloads only the All list, even while the Ring tab is
						// shown.
						allFragment.initFragment_select();
					}).show();
		}
	}

	/** Hides one tab and shows the other, so both keep their views. */
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		ringShown = checkedId == R.id.tab_ring;
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		if (!ringShown) {
			ft.hide(ringFragment).show(allFragment);
		} else if (ringFragment.isAdded()) {
			ft.hide(allFragment).show(ringFragment);
		} else {
			// The Ring fragment is added only on its first selection; later switches only toggle
			// visibility.
			ft.hide(allFragment).add(R.id.content, ringFragment);
		}
		ft.commit();
	}

	private void animatePublish(boolean show) {
		View publish = findViewById(R.id.publish);
		// Nothing happens when the button is already in the wanted state, so repeated scroll
		// callbacks don't restart the 200 ms fade.
		if (publish.isShown() != show) {
			publish.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
			AlphaAnimation fade = new AlphaAnimation(show ? 0 : 1, show ? 1 : 0);
			fade.setDuration(200);
			publish.startAnimation(fade);
		}
	}

	public void ShowPublish_Animal() {
		animatePublish(true);
	}

	public void HidePublish_Animal() {
		animatePublish(false);
	}

	public void ShowPublish_Animal_Back_up() {
		animatePublish(true);
	}

	public void HidePublish_Animal_Back_up() {
		animatePublish(false);
	}

	public RelativeLayout getRl_title() {
		return findViewById(R.id.rl_title);
	}

	public Button getButton() {
		return findViewById(R.id.button);
	}

	public ImageView getImageView_More() {
		return findViewById(R.id.iv_more);
	}

	public TextView getTextView_Name() {
		return findViewById(R.id.tv_name);
	}

	public ImageView getImageView_Search() {
		return findViewById(R.id.iv_search);
	}

	public String getSee_Type() {
		return see_type;
	}

	public String getArea_Type() {
		return area_type;
	}
}
