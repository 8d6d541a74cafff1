/*
 * Factory function given to KarmaConfig.Companion: from a non-null Context it builds a new
 * KarmaConfig each time it is invoked, and it throws for a null Context.
 */
package app.quatador;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

final class ConfigFactory implements Function1<Context, KarmaConfig> {
   public static final ConfigFactory INSTANCE = new ConfigFactory();

   ConfigFactory() {
   }

   @Override
   public final KarmaConfig invoke(Context context) {
      Intrinsics.checkNotNullParameter(context, "p0");
      return new KarmaConfig(context, null);
   }
}
