package app.quatador;

import W7.l_2;

import X7.p_2;
import X7.r_2;

import android.content.Context;

/**
 * Passed to the Companion's SingletonHolder. It builds each KarmaConfig from the Context it
 * receives.
 */
final class ConfigFactory extends p_2 implements l_2<Context, KarmaConfig> {
   public static final ConfigFactory INSTANCE = new ConfigFactory();

   ConfigFactory() {
      super(1, KarmaConfig.class, "<init>", "<init>(Landroid/content/Context;)V", 0);
   }

   @Override
   public final KarmaConfig k(Context p0) {
      r_2.g(p0, "p0");
      return new KarmaConfig(p0, null);
   }
}
