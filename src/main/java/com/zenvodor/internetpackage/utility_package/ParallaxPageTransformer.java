/*
 * Holds a list of layers, each a view id with two factors. On every scroll step it shifts each
 * layer's view in a visible page by a share of the page width. Layers not found on the page are
 * skipped, and pages outside the visible range are reset.
 */
package com.zenvodor.internetpackage.utility_package;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Moves chosen views of a page against the scroll, so they slide slower than the page itself.
 */
public class ParallaxPageTransformer implements ViewPager.PageTransformer {

    private final List<ParallaxLayer> layers = new ArrayList<>();

    public ParallaxPageTransformer addLayer(ParallaxLayer layer) {
        layers.add(layer);
        return this;
    }

    @Override
    public void transformPage(View page, float position) {
        int width = page.getWidth();
        for (ParallaxLayer layer : layers) {
            View view = page.findViewById(layer.viewId);
            if (view == null) {
                continue;
            }
            if (position > -1 && position < 1) {
                // pages coming in have a positive position, pages going out a negative one
                float factor = position > 0 ? layer.inFactor : layer.outFactor;
                // Example: on a 1000 px page at position 0.5 with inFactor 2, the view moves by
                // -250 px. Factors must not be 0, since that would give an infinite shift.
                view.setTranslationX(-position * width / factor);
            } else {
                // Resetting pages that are off screen clears the shift they kept from their last
                // visible step.
                view.setTranslationX(0);
            }
        }
    }

    /**
     * A view id and the factors dividing the page width for pages coming in and going out; a
     * larger factor gives a smaller shift.
     */
    public static class ParallaxLayer {

        final int viewId;
        final float inFactor;
        final float outFactor;

        public ParallaxLayer(int viewId, float inFactor, float outFactor) {
            this.viewId = viewId;
            this.inFactor = inFactor;
            this.outFactor = outFactor;
        }
    }
}
