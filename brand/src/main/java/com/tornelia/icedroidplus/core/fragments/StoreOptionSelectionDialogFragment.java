/*
 * Lets the user pick modifiers for an option set in a dialog whose sections nest as picks are
 * made. onCreate takes the set from the arguments and works on a copy. addSectionViews builds one
 * section view per set and recurses into the sets under each selected modifier, while
 * modifierListener adds or removes those nested sections and disables grid items as boxes change.
 * Each section's view id is its set's absoluteIdHash() plus its nesting depth, and every builder
 * and lookup here depends on that scheme. Done runs isSelectionValid over the copy and, only on
 * success, copies it back into the original, tells the listener and dismisses; the back button
 * dismisses and drops the copy.
 */
package com.tornelia.icedroidplus.core.fragments;

import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.tornelia.android.widget.ButtonPlus;
import com.tornelia.android.widget.TextViewPlus;
import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.adapters.StoreOptionSectionAdapter;
import com.tornelia.icedroidplus.core.domain.OptionSet;
import com.tornelia.icedroidplus.core.domain.OptionSetModifier;
import com.tornelia.icedroidplus.core.global.utility.IceLogger;
import com.tornelia.icedroidplus.core.global.utility.IceNumberManager;
import com.tornelia.icedroidplus.core.global.utility.Utility;
import com.tornelia.icedroidplus.core.utility.IceDescriptions;
import com.tornelia.icedroidplus.core.utility.IceThemeUtils;

public class StoreOptionSelectionDialogFragment extends BaseIceDialogFragment {

	private ImageButton backButton;
	private ScrollView scrollContainer;
	/**
	 * Top-level container for section views; every id lookup for a nested section searches under
	 * it.
	 */
	LinearLayout sectionsLayout;
	private ButtonPlus doneButton;
	/**
	 * The set passed in the arguments; only the Done handler writes to it, and only after
	 * validation passes.
	 */
	OptionSet optionSet;
	
	String pickText;
	LayoutInflater layoutInflater;
	
	/**
	 * Working copy that the section views edit, so closing without Done leaves optionSet
	 * unchanged.
	 */
	OptionSet selectedOptionSet;
	
	/**
	 * Package-private and not assigned in this class; when it is null, Done still copies the picks
	 * back and dismisses.
	 */
	StoreOptionSelectionDialogFragment.OnOptionSetCompletedListener listener;
	private String title;
	
	/**
	 * Shared by every section adapter, including the ones created inside this method, so nested
	 * sections report back here too. The parent section is found by optionSet's hash plus i - 1,
	 * and its nested sets are added under their own hash plus i, the same ids addSectionViews
	 * gives sets at those depths.
	 */
	StoreOptionSelectionDialogFragment.OnModifierCheckedChangedListener modifierListener = new StoreOptionSelectionDialogFragment.OnModifierCheckedChangedListener() {
		@Override
		public final void onModifierCheckedChanged(OptionSet optionSet, OptionSetModifier modifier, boolean isChecked, int i) {
			StoreOptionSectionAdapter adapter;
			Resources r = getActivity().getResources(); 
			// 60 dip of left margin, applied only on tablets to sections deeper than depth 1.
			int indentation = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, r.getDisplayMetrics());
			
			ViewGroup trigger = (ViewGroup) sectionsLayout.findViewById(optionSet.absoluteIdHash() + i - 1);
			GridView modifierItems = (GridView) trigger.findViewById(R.id.storeoptionsection_modifiers);
			
			if (isChecked) {
				
				IceLogger.debug("StoreOptionSelectionDialogFragment", "checked: " +  modifier.name);
				
				for (OptionSet os : modifier.options) {
					IceLogger.debug("StoreOptionSelectionDialogFragment", "adding: " +  os.absoluteIdHash() + i);
					View sectionView;
					// Skips sets whose section already exists under this parent, so checking the
					// same box again never adds a second copy.
					if (trigger.findViewById(os.absoluteIdHash() + i) == null) {
						sectionView = layoutInflater.inflate(R.layout.store_option_section_layout, null);
						sectionView.setId(os.absoluteIdHash() + i);
						
						if (Utility.isTabletDevice(getActivity()) && i > 1) {
							LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
							params.leftMargin = indentation;
							sectionView.setLayoutParams(params);
						}
						
						TextViewPlus header;
						TextViewPlus picks;
						TextViewPlus error;
						
						header = (TextViewPlus) sectionView.findViewById(R.id.storeoptionsection_header);
						header.setText(os.title + " (" + modifier.name + ")");
						
						picks = (TextViewPlus) sectionView.findViewById(R.id.storeoptionsection_picks);
						error = (TextViewPlus) sectionView.findViewById(R.id.storeoptionsection_error);
						
						error.setTextColor(IceThemeUtils.getErrorTextColor(activityContext));
						
						error.setText(IceDescriptions.getDescription("stores", "requiredLabel") + " " + IceNumberManager.formatNumber(os.minCount));
						// The requirement text always carries minCount, and it is hidden together
						// with the picks line when there is nothing to choose. With min 1 and max
						// 3 the picks line reads pickText then 1 - 3; with both 2 it reads
						// pickText then 2; with both 0 neither line shows.
						if (os.minCount != os.maxCount) {
							picks.setText(pickText + " " + IceNumberManager.formatNumber(os.minCount) + " - " + IceNumberManager.formatNumber(os.maxCount));
						} else {
							if (os.minCount > 0) {
								picks.setText(pickText + " " + IceNumberManager.formatNumber(os.minCount));
							} else {
								picks.setVisibility(View.GONE);
								error.setVisibility(View.GONE);
							}
						}
						
						GridView section = (GridView) sectionView.findViewById(R.id.storeoptionsection_modifiers);
						adapter = new StoreOptionSectionAdapter(getActivity(), os, modifierListener, i);
						section.setAdapter(adapter);
						
						// Appending at the parent's child count places the nested section after
						// the parent's own header and grid.
						trigger.addView(sectionView, trigger.getChildCount());
					}
				}
				
				// A maxCount of 0 or less skips weight limiting, so no item in this set is ever
				// disabled.
				if (optionSet.maxCount > 0) {
					
					int numChecked = 0;
					// Picks are counted by weight, not by boxes: two checked items of weight 2
					// count as 4. Grid child index is used as the index into optionSet.modifiers,
					// so the two must line up one to one.
					for (int translationIndex = 0; translationIndex < modifierItems.getChildCount(); ++translationIndex) {
						View v = modifierItems.getChildAt(translationIndex);
						CheckBox check = (CheckBox) v.findViewById(R.id.storeselectionitem_check);
						if (check.isChecked()) {
							numChecked += optionSet.modifiers.get(translationIndex).weight;
						}
						// Counting stops once the limit is reached exactly; checked items after
						// that point add nothing to numChecked.
						if (numChecked == optionSet.maxCount) {
							break;
						}
					}
					
					IceLogger.debug("StoreOptionSelectionDialogFragment", "found checked: " +  numChecked);
					
					// With maxCount 3 and picks worth 2, 1 is left, so every unchecked item of
					// weight 2 or more is disabled and drawn at half alpha. Checking only lowers
					// the room left, so this branch never re-enables anything.
					int availaleNumber = optionSet.maxCount - numChecked;
					for (int z = 0; z < modifierItems.getChildCount(); ++z) {
						View v = modifierItems.getChildAt(z);
						CheckBox check = (CheckBox) v.findViewById(R.id.storeselectionitem_check);
						if (!check.isChecked()) {
							if (optionSet.modifiers.get(z).weight > availaleNumber) {
								check.setEnabled(false);
								v.setAlpha(0.5f);
							}
						}											
					}
				}
			} else {
				
				IceLogger.debug("StoreOptionSelectionDialogFragment", "unchecked: " +  modifier.name);
				
				// Each nested section is looked up under sectionsLayout, so it is found at any
				// depth, and clearSelection() is called on its set as the view is removed.
				for (OptionSet os : modifier.options) {
					IceLogger.debug("StoreOptionSelectionDialogFragment", "removing: " +  os.absoluteIdHash() + i);
					trigger.removeView(sectionsLayout.findViewById(os.absoluteIdHash() + i));
					os.clearSelection();
				}
				
				if (optionSet.maxCount > 0) {
					
					int numChecked = 0;
					for (int translationIndex = 0; translationIndex < modifierItems.getChildCount(); ++translationIndex) {
						View v = modifierItems.getChildAt(translationIndex);
						CheckBox check = (CheckBox) v.findViewById(R.id.storeselectionitem_check);
						if (check.isChecked()) {
							numChecked += optionSet.modifiers.get(translationIndex).weight;
						}
						if (numChecked == optionSet.maxCount) {
							break;
						}
					}
					
					IceLogger.debug("StoreOptionSelectionDialogFragment", "found checked: " +  numChecked);
					
					// Unlike the check branch, this one also re-enables items whose weight fits
					// again. With maxCount 3 and picks of weight 2 and 1, nothing is left;
					// clearing the weight-1 pick leaves 1, so unchecked weight-1 items become
					// enabled at full alpha while weight-2 items stay disabled.
					int availaleNumber = optionSet.maxCount - numChecked;
					for (int z = 0; z < modifierItems.getChildCount(); ++z) {
						View v = modifierItems.getChildAt(z);
						CheckBox check = (CheckBox) v.findViewById(R.id.storeselectionitem_check);
						if (!check.isChecked()) {
							if (optionSet.modifiers.get(z).weight > availaleNumber) {
								check.setEnabled(false);
								v.setAlpha(0.5f);
							} else {
								check.setEnabled(true);
								v.setAlpha(1f);
							}
						}											
					}
				}
				
			}
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		// The optionSet argument is required, because onCreateView builds every section from
		// selectedOptionSet.
		if (getArguments() != null){
			optionSet = getArguments().getParcelable("optionSet");
			selectedOptionSet = optionSet.copy();
			title = getArguments().getString("title");
		}
	}
	
	@Override
	protected final void updateLabels() {
		doneButton.setText(IceDescriptions.getDescription("stores", "doneLabel"));
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		layoutInflater = inflater;
		super.createContentView(inflater, R.layout.store_option_selection_dialog_fragment_layout);
		
		//setting dimensions
        WindowManager.LayoutParams params = this.getDialog().getWindow().getAttributes();
        // Tablets get a fixed size from integer resources given in dip. Phones fill the screen,
        // since a COMPLEX_UNIT_PX conversion returns the pixel count unchanged.
        if(Utility.isTabletDevice(this.getActivity())){
        	int width = this.getActivity().getResources().getInteger(R.integer.form_dialog_width);
        	int height = this.getActivity().getResources().getInteger(R.integer.form_dialog_height);
        	params.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, this.getActivity().getResources().getDisplayMetrics());
        	params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, this.getActivity().getResources().getDisplayMetrics());
        	params.dimAmount = 0.8f;
        }else{
        	int width = this.getActivity().getResources().getDisplayMetrics().widthPixels;
        	int height = this.getActivity().getResources().getDisplayMetrics().heightPixels;
			params.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, width, this.getActivity().getResources().getDisplayMetrics());
        	params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, height, this.getActivity().getResources().getDisplayMetrics());
        	params.dimAmount = 0.8f;
        }
        this.getDialog().getWindow().setAttributes((android.view.WindowManager.LayoutParams) params);
        this.getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        
        // Touches outside the dialog do not close it, so leaving takes an explicit dismiss such as
        // Done or back.
        this.getDialog().setCanceledOnTouchOutside(false);
        
        rootView.setLayoutParams(params);

		// Builds the root section at offset 0 with no modifier, so its header shows the title
		// alone. sectionsLayout and pickText must already be set by initViews at this point.
		addSectionViews(selectedOptionSet, null, sectionsLayout, 0);		
		
		return rootView;
	}
	
	@Override
	protected final void initViews() {
		rootView.findViewById(R.id.storeoptionselection_header).setBackgroundDrawable(this.themeUtils.getHeaderBackground(this.activityContext));
		doneButton = (ButtonPlus) rootView.findViewById(R.id.storeoptionselection_done);
		doneButton.setBackgroundDrawable(this.themeUtils.getButtonBackground(this.activityContext));
		doneButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Validation marks every section that is short before it returns. A failed check
				// leaves the dialog open and the original set untouched.
				if (isSelectionValid(selectedOptionSet, 0)) {
					optionSet.copyFrom(selectedOptionSet);
					if (listener != null) {
						listener.onOptionSetCompleted();
					}
					StoreOptionSelectionDialogFragment.this.dismiss();
				}
			}
		});
		sectionsLayout = (LinearLayout) rootView.findViewById(R.id.storeoptionselection_sections);
		scrollContainer = (ScrollView) rootView.findViewById(R.id.storeoptionselection_scrollcontainer);
		pickText = IceDescriptions.getDescription("stores", "pickText");
		// Replaces the inflater stored in onCreateView with one taken from the activity; section
		// inflation uses whichever was assigned last.
		layoutInflater = LayoutInflater.from(this.getActivity());
		// Only tablets get a back button. On phones the done container takes the header background
		// instead.
		if (Utility.isTabletDevice(this.getActivity()))
        {
            backButton = (ImageButton) rootView.findViewById(R.id.storeoptionselection_back);
            backButton.setImageDrawable(IceThemeUtils.getBackButtonDrawable(activityContext));
            backButton.setOnClickListener(new OnClickListener() {
            	@Override
            	public void onClick(View v) {
            		StoreOptionSelectionDialogFragment.this.dismiss();
            	}
            });
            
            if (!Utility.isStringNullOrEmpty(title)) {
            	((TextViewPlus) rootView.findViewById(R.id.storeoptionselection_title)).setText(title);
            }
        } else {
        	if (!Utility.isStringNullOrEmpty(title)) {
        		((TextViewPlus) rootView.findViewById(R.id.storeoptionselection_title)).setText(title);
        	}
        	rootView.findViewById(R.id.storeoptionselection_donecontainer).setBackgroundDrawable(this.themeUtils.getHeaderBackground(this.activityContext));
        }
	}
	
	/**
	 * Checks minimum picks for os and, under its selected modifiers, for their sub-sets at
	 * offsetId + 1. A set with minCount 0 skips its own count check but still checks its sub-sets.
	 * Max picks are not checked here, since the grid disables items instead.
	 */
	private boolean isSelectionValid(OptionSet os, int offsetId) {
		boolean result = true;
		ViewGroup trigger = null;
		if (os.minCount > 0) {
			// Only sets with a minimum look up their section; for the others trigger stays null
			// and is never used.
			trigger = (ViewGroup) rootView.findViewById(os.absoluteIdHash() + offsetId);
			// Clears any earlier mark first, so a section that has been fixed since the last Done
			// no longer shows as failed.
			trigger.setActivated(false);
		}

		int numChecked = 0;
		boolean evaluation = true;
		
		for (OptionSetModifier osm : os.modifiers) {

			if (osm.selected) {
				numChecked += osm.weight;

				// Sub-sets are checked one depth deeper, matching the ids addSectionViews gave
				// them. The loop does not stop at the first failure, so every short section gets
				// marked.
				for (OptionSet subos : osm.options) {
					if (!isSelectionValid(subos, offsetId + 1)){
						evaluation = false;
					}
				}	
			}
		}
		// Example: minCount 2 with one selected modifier of weight 1 gives numChecked 1, so the
		// section is activated and the result is false.
		if (os.minCount > 0 && numChecked < os.minCount) {
			trigger.setActivated(true);
			evaluation = false;
		}
		result = evaluation;

		return result;
	}
	
	/**
	 * Builds the section for optionSet inside the given container unless a view with its id
	 * already exists there. It then recurses into the sets under each selected modifier one depth
	 * deeper, passing this section as their container so nested sections sit inside their parent.
	 */
	private void addSectionViews(OptionSet optionSet, OptionSetModifier mod, ViewGroup sectionsLayout, int offsetId){
		
		TextViewPlus header;
		TextViewPlus picks;
		TextViewPlus error;

		ViewGroup trigger = null;
		Resources r = getActivity().getResources(); 
		int indentation = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, r.getDisplayMetrics());
		if (sectionsLayout.findViewById(optionSet.absoluteIdHash() + offsetId) == null) {
			
			trigger = (ViewGroup) layoutInflater.inflate(R.layout.store_option_section_layout, null);
			
			trigger.setId(optionSet.absoluteIdHash() + offsetId);
			
			if (Utility.isTabletDevice(getActivity()) && offsetId > 1) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				params.leftMargin = indentation;
				trigger.setLayoutParams(params);
			}
	
			header = (TextViewPlus) trigger.findViewById(R.id.storeoptionsection_header);
			// mod is null only for the root call, so nested headers show the set's title followed
			// by the modifier name in parentheses.
			if (mod != null) {
				header.setText(optionSet.title + " (" + mod.name + ")");
			} else {
				header.setText(optionSet.title);
			}
	
			picks = (TextViewPlus) trigger.findViewById(R.id.storeoptionsection_picks);
			error = (TextViewPlus) trigger.findViewById(R.id.storeoptionsection_error);
			
			error.setTextColor(IceThemeUtils.getErrorTextColor(activityContext));
	
			error.setText(IceDescriptions.getDescription("stores", "requiredLabel") + " " + IceNumberManager.formatNumber(optionSet.minCount));
			if (optionSet.minCount != optionSet.maxCount) {
				picks.setText(pickText + " " + IceNumberManager.formatNumber(optionSet.minCount) + " - " + IceNumberManager.formatNumber(optionSet.maxCount));
			} else {
				if (optionSet.minCount > 0) {
					picks.setText(pickText + " " + IceNumberManager.formatNumber(optionSet.minCount));
				} else {
					picks.setVisibility(View.GONE);
					error.setVisibility(View.GONE);
				}
			}
	
			GridView section = (GridView) trigger.findViewById(R.id.storeoptionsection_modifiers);
			// The adapter gets modifierListener and this depth, so checkbox changes in this grid
			// come back through modifierListener.
			StoreOptionSectionAdapter adapter = new StoreOptionSectionAdapter(getActivity(), optionSet, modifierListener, offsetId);
			section.setAdapter(adapter);
			
			sectionsLayout.addView(trigger, sectionsLayout.getChildCount());
		}
		
		for (OptionSetModifier osm : optionSet.modifiers) {
			
			if (osm.selected ) {
				for (OptionSet os : osm.options) {
					addSectionViews(os, osm, trigger, offsetId + 1);
				}
			}
		}
	}

	/**
	 * Told after Done has copied the picks back into the option set passed in.
	 */
	public interface OnOptionSetCompletedListener {
		void onOptionSetCompleted();
	}

	/**
	 * Told when a modifier's box is ticked or cleared. depth is one past the depth the modifier's
	 * section was built at, which is where its nested sets are added.
	 */
	public interface OnModifierCheckedChangedListener {
		void onModifierCheckedChanged(OptionSet optionSet, OptionSetModifier modifier, boolean isChecked, int depth);
	}
}
