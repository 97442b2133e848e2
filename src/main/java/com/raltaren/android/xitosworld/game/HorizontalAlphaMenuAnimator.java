/*
 * Places the first two menu items as centered rows stacked vertically and all remaining items side
 * by side in a third centered row, then fades each item in. The width and height helpers size the
 * block that prepareAnimations centers in the camera while making the items transparent.
 * buildAnimations attaches the fade. Fewer than three items fall back to the parent's sizing.
 */
package com.raltaren.android.xitosworld.game;

import android.util.Log;

import com.raltaren.android.xitosworld.util.App;

import java.util.ArrayList;

import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.scene.menu.animator.BaseMenuAnimator;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.util.modifier.ease.IEaseFunction;

public class HorizontalAlphaMenuAnimator extends BaseMenuAnimator {

    private static final float ALPHA_FROM = 0;
    private static final float ALPHA_TO = 1;
    private static final float MENUITEMSPACING_HORIZONTAL_DEFAULT = 5;
    /**
     * Gap between neighbouring items in the third row; vertical gaps use the inherited
     * mMenuItemSpacing.
     */
    protected final float menuItemHorizontalSpacing;

    /**
     * The third-row gap defaults to 5, with the parent's default vertical spacing.
     */
    public HorizontalAlphaMenuAnimator() {
        this.menuItemHorizontalSpacing = MENUITEMSPACING_HORIZONTAL_DEFAULT;
    }

    public HorizontalAlphaMenuAnimator(float menuItemHorizontalSpacing, float menuItemSpacing) {
        super(menuItemSpacing);

        this.menuItemHorizontalSpacing = menuItemHorizontalSpacing;
    }

    @Override
    public void buildAnimations(final ArrayList<IMenuItem> pMenuItems, final float pCameraWidth, final float pCameraHeight) {
        final IEaseFunction easeFunction = this.mEaseFunction;
        final int menuItemCount = pMenuItems.size();
        for (int i = menuItemCount - 1; i >= 0; i--) {
            // The first argument, ALPHA_TO, serves as the duration, so each fade lasts 1 second
            // and runs from alpha 0 to 1.
            AlphaModifier alphaModifier = new AlphaModifier(ALPHA_TO, ALPHA_FROM, ALPHA_TO, easeFunction);
            alphaModifier.setAutoUnregisterWhenFinished(false);

            pMenuItems.get(i).registerEntityModifier(alphaModifier);
        }
    }

    /**
     * Sums the scaled widths of the items from index 2 onward plus one horizontal gap between each
     * pair. For example, three items 40 wide with a gap of 5 give 120 + 2 * 5 = 130. Returns 0
     * when there are fewer than three items.
     */
    protected float getThirdLineWidth(final ArrayList<IMenuItem> pMenuItems) {
        float thirdLineWidth = 0;
        final int menuItemCount = pMenuItems.size();
        if(menuItemCount >= 3) {
            for (int i = 2; i < menuItemCount; i++) {
                final IMenuItem menuItem = pMenuItems.get(i);
                thirdLineWidth += menuItem.getWidthScaled();
            }
            thirdLineWidth += (menuItemCount - 3) * this.menuItemHorizontalSpacing;
            return thirdLineWidth;
        }
        return 0f;
    }

    @Override
    protected float getMaximumWidth(final ArrayList<IMenuItem> pMenuItems) {
        float maximumWidth = 0;
        if(pMenuItems.size() < 3) {
         maximumWidth = super.getMaximumWidth(pMenuItems);
        } else {
            final float thirdLineWidth = this.getThirdLineWidth(pMenuItems);
            maximumWidth = Math.max(maximumWidth, pMenuItems.get(0).getWidthScaled());
            maximumWidth = Math.max(Math.max(maximumWidth, pMenuItems.get(1).getWidthScaled()), thirdLineWidth);
        }
        return maximumWidth;
    }

    @Override
    protected float getOverallHeight(final ArrayList<IMenuItem> pMenuItems){
        float overallHeight = 0;
        if(pMenuItems.size() >= 3) {
            for (int i = 0; i < 3; i++) {
                final IMenuItem menuItem = pMenuItems.get(i);
                overallHeight += menuItem.getHeightScaled();
            }
            overallHeight += 2 * this.mMenuItemSpacing;
        } else {
            overallHeight = super.getOverallHeight(pMenuItems);
        }
        return overallHeight;
    }

    @Override
    public void prepareAnimations(final ArrayList<IMenuItem> pMenuItems, final float pCameraWidth, final float pCameraHeight) {
        final float maximumWidth = this.getMaximumWidth(pMenuItems);
        final float overallHeight = this.getOverallHeight(pMenuItems);

        // Centers the block; for example, a camera width of 800 and a maximum width of 200 give
        // baseX 300.
        final float baseX = (pCameraWidth - maximumWidth) * 0.5f;
        final float baseY = (pCameraHeight - overallHeight) * 0.5f;

        float offsetY = 0;
        final float menuItemSpacing = this.mMenuItemSpacing;

        // The third row starts centered within the block width, for example (200 - 130) * 0.5 =
        // 35.
        float thirdLineOffsetX = (maximumWidth - this.getThirdLineWidth(pMenuItems)) * 0.5f;

        final int menuItemCount = pMenuItems.size();
        for(int i = 0; i < menuItemCount; i++) {
            final IMenuItem menuItem = pMenuItems.get(i);

            if(i < 2) {
                // Each of the first two items is centered in the block; with widths 200 and 150,
                // the second gets offsetX 25.
                final float offsetX = (maximumWidth - menuItem.getWidthScaled()) * 0.5f;
                menuItem.setPosition(baseX + offsetX, baseY + offsetY);
                offsetY += menuItem.getHeightScaled() + menuItemSpacing;
                Log.d(App.getLogTag(), "---");
                Log.d(App.getLogTag(), "maximumWidth: " + maximumWidth);
                Log.d(App.getLogTag(), "scaled width: " + menuItem.getWidthScaled());
                Log.d(App.getLogTag(), "offsetX: " + offsetX);
            } else {
                // Every third-row item shares the Y reached after the first two rows and steps
                // right by its width plus the horizontal gap.
                menuItem.setPosition(baseX + thirdLineOffsetX, baseY + offsetY);
                thirdLineOffsetX += menuItem.getWidthScaled() + this.menuItemHorizontalSpacing;
            }
            // Items start fully transparent so the fade begins from invisible.
            menuItem.setAlpha(0f);
        }
    }
}
