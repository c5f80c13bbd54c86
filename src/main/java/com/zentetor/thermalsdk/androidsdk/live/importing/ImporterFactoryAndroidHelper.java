package com.zentetor.thermalsdk.androidsdk.live.importing;

import android.content.Context;

import com.zentetor.thermalsdk.live.CommunicationInterface;
import com.zentetor.thermalsdk.live.importing.Importer;
import com.zentetor.thermalsdk.live.importing.ImporterFactory;

final class ImporterFactoryAndroidHelper {

    /**
     * Registers Android specific objects for {@link CommunicationInterface}
     * of interest. Currently this includes importers for USB.
     * @param appContext the app context that is necessary for a broad range of operations.
     */
    public static void registerAndroidImporters(final Context appContext) {
        // The lambda captures appContext and builds a new UsbAndroidImporter each time it runs, so
        // mass-storage state belongs to one importer instance.
        ImporterFactory.getInstance().register(CommunicationInterface.USB,
                () -> new UsbAndroidImporter(appContext));
    }

}
