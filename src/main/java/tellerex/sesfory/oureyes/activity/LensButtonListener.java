/*
 * Applies the lens preview picked from a row of thumbnail icons to the fragment's editor, and
 * switches the compare toggle off if it was on.
 */
package tellerex.sesfory.oureyes.activity;

import android.view.View;

class LensButtonListener implements View.OnClickListener {

    final LensGroupClickListener owner;
    private final int row;

    LensButtonListener(LensGroupClickListener lensGroupClickListener, int row) {
        this.owner = lensGroupClickListener;
        this.row = row;
    }

    @Override
    public void onClick(View view) {
        // The tapped icon's tag holds its column, so row 1 with tag 3 selects
        // optionPreviews[1][3].
        owner.fragment.editorView.setSelectedLens(owner.fragment.optionPreviews[row][((Integer) view.getTag()).intValue()]);
        if (owner.fragment.compareToggle.isChecked()) {
            owner.fragment.compareToggle.setChecked(false);
        }
    }
}
