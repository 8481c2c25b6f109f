/*
 * Replaces the option scroller with a strip of lens thumbnail icons for the tapped group, each
 * wired to a LensButtonListener that applies the matching preview.
 */
package tellerex.sesfory.oureyes.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import tellerex.sesfory.oureyes.R;

class LensGroupClickListener implements View.OnClickListener {

    final EyeLensFragment fragment;

    LensGroupClickListener(EyeLensFragment eyeLensFragment) {
        this.fragment = eyeLensFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.eyeOptionScroll.setVisibility(View.GONE);
        // Icons from an earlier group are removed first, so repeated taps never stack strips.
        if (fragment.eyesLencLayout.getChildCount() > 0) {
            fragment.eyesLencLayout.removeAllViews();
        }
        fragment.eyeLencLayout.setVisibility(View.VISIBLE);
        int group = ((Integer) view.getTag()).intValue();
        // One icon per entry of optionThumbs[group], tagged with its index. For example, group 2
        // with four thumbnails gives icons tagged 0 to 3, and LensButtonListener then reads
        // optionPreviews[2][tag], so that row needs at least as many entries.
        for (int i = 0; i < fragment.optionThumbs[group].length; i++) {
            ImageView imageView = new ImageView(fragment.getHostContext());
            int dimens = fragment.getResources().getInteger(R.integer.hwicon);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dimens, dimens);
            layoutParams.setMargins(5, 0, 5, 0);
            imageView.setBackgroundDrawable(fragment.getResources().getDrawable(fragment.optionThumbs[group][i]));
            imageView.setTag(Integer.valueOf(i));
            fragment.eyesLencLayout.addView(imageView, layoutParams);
            imageView.setOnClickListener(new LensButtonListener(this, group));
        }
    }
}
