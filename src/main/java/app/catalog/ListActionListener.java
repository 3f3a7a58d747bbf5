/*
 * Acts on a confirmed dialog choice by kind. Kind 0 removes a saved vehicle from the activity's
 * store, saves the store and redraws the saved screen. Any other kind opens the DocumentRef
 * payload in a viewer the user picks.
 */
package app.catalog;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;

import java.util.ArrayList;

import store.CatalogList;
import ru.lansavia.client.MainActivity;

// Dialog continuations that remove a saved vehicle or open a downloaded document.
public final class ListActionListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final MainActivity activity;
    /**
     * This is a SavedCar for removal and a DocumentRef otherwise; onClick casts it by kind.
     */
    public final Object payload;

    private static final int REMOVE_SAVED_CAR = 0;

    public ListActionListener(MainActivity activity, Object payload, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.payload = payload;
    }

            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (kind) {
                    case REMOVE_SAVED_CAR: {
                        SavedCar vehicle = (SavedCar) payload;
                        CatalogList store = activity.savedCarsStore;
                        ((ArrayList) store.items).removeIf(new SavedCarMatcher(1, vehicle));
                        store.save();
                        activity.showSavedScreen();
                        break;
                    }
                    default: {
                        DocumentRef ref = (DocumentRef) payload;
                        // The chosen viewer gets read access to this one document only.
                        Intent view = new Intent(Intent.ACTION_VIEW)
                                .setDataAndType(ref.uri, ref.mimeType)
                                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // Attaching the URI as clip data lets the read grant carry through the
                        // chooser to the picked app.
                        view.setClipData(ClipData.newRawUri("Документ", ref.uri));
                        // When no app can handle the type, the user gets a snackbar instead of a
                        // crash.
                        try {
                            activity.startActivity(Intent.createChooser(view, "Открыть документ"));
                        } catch (ActivityNotFoundException e) {
                            activity.showSnackbar("Установите приложение для просмотра документов");
                        }
                        break;
                    }
                }
            }
        }
