/*
 * Implements e_2.c_2 by wrapping another such factory. Its method a passes the configuration to
 * the delegate and builds a CopyingOpenHelper around the delegate's result. It also passes along
 * the stored database name, file and stream provider, together with configuration.a and
 * configuration.c.a. The provider is stored here but is never called by this class.
 */
package app.database;

import S0.e_2;

import java.io.File;
import java.io.InputStream;
import java.util.concurrent.Callable;

public final class CopyingOpenHelperFactory implements e_2.c_2 {
    private final String databaseName;
    private final File file;
    private final Callable<InputStream> inputStreamProvider;

    private final e_2.c_2 delegateFactory;


    public CopyingOpenHelperFactory(String databaseName, File file, Callable<InputStream> inputStreamProvider, e_2.c_2 delegate) {
        this.databaseName = databaseName;
        this.file = file;
        this.inputStreamProvider = inputStreamProvider;

        this.delegateFactory = delegate;
    }

    @Override
    public e_2 a(e_2.b_2 configuration) {
        return new CopyingOpenHelper(configuration.a, this.databaseName, this.file, this.inputStreamProvider, configuration.c.a, this.delegateFactory.a(configuration));
    }
}
