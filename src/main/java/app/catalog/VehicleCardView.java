/*
 * A catalog list row: an outlined rounded card holding a photo above a column of title, subtitle
 * and price. VehicleListAdapter recycles these rows and fills the four public views for each item.
 * The construction here only fixes layout and styling.
 */
package app.catalog;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.lansavia.client.MainActivity;
import ru.lansavia.client.R;

public final class VehicleCardView extends LinearLayout {
    public final CarCatalogScreen screen;
    public final ImageView photo;
    public final TextView titleView;
    public final TextView subtitleView;
    public final TextView priceView;
    public VehicleCardView(CarCatalogScreen screen) {
        super(screen.activity);
        this.screen = screen;
        MainActivity mainActivity = screen.activity;
        setOrientation(LinearLayout.VERTICAL);
        // The bottom padding leaves a gap between consecutive cards in the list.
        setPadding(0, 0, 0, screen.dp(10));
        card.RoundedCard card = new card.RoundedCard(mainActivity);
        card.setRadius(screen.dp(18));
        // The card is flat, with no elevation, and is outlined by a 1dp stroke instead.
        card.setCardElevation(0.0f);
        card.setStrokeWidth(screen.dp(1));
        card.setStrokeColor(screen.resolveThemeColor(R.attr.colorOutlineVariant));
        card.setCardBackgroundColor(screen.resolveThemeColor(R.attr.colorSurfaceContainer));
        // Because the card is neither clickable nor focusable, touches pass through to the list
        // row.
        card.setClickable(false);
        card.setFocusable(false);
        addView(card, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));
        LinearLayout body = screen.newColumn();
        card.addView(body, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));
        photo = new ImageView(mainActivity);
        // Screen readers skip the photo; the text views carry the row's information.
        photo.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        // The photo card gets its own corner radius set to 0 inside the rounded outer card.
        card.RoundedCard photoCard = screen.createPhotoCard(photo, 170);
        photoCard.setRadius(0f);
        body.addView(photoCard);
        LinearLayout text = screen.newColumn();
        text.setPadding(screen.dp(14), screen.dp(10), screen.dp(14), screen.dp(12));
        body.addView(text, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));
        // All three text views start empty and are filled by the adapter on each bind.
        titleView = screen.createText("", 18, true);
        subtitleView = screen.createSecondaryText("", 14);
        // Long subtitles are limited to two lines and end in an ellipsis.
        subtitleView.setMaxLines(2);
        subtitleView.setEllipsize(TextUtils.TruncateAt.END);
        priceView = screen.createText("", 19, true);
        priceView.setTextColor(screen.resolveThemeColor(R.attr.colorPrimary));
        text.addView(titleView);
        screen.addWithTopMargin(text, subtitleView, 3);
        screen.addWithTopMargin(text, priceView, 5);
    }
}
