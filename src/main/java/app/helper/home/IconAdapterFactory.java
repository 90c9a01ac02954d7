/*
 * Kotlin Function0 whose single shared INSTANCE builds a new HomeIconAdapter on each invoke.
 * HomeFragment hands it to lazy, so it runs once per fragment.
 */
package app.helper.home;

import com.galbevo.helper.adapter.HomeIconAdapter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class IconAdapterFactory extends Lambda<HomeIconAdapter> implements Function0<HomeIconAdapter> {
   public static final IconAdapterFactory INSTANCE = new IconAdapterFactory();

   public IconAdapterFactory() {
      super(0);
   }

   @Override
   public final HomeIconAdapter invoke() {
      return new HomeIconAdapter();
   }
}
