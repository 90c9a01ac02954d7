/*
 * Holds the static-resource bundle for the whole process. The companion creates the single
 * instance on first use. updateResources stores the bundle and picks two protocol entries out of
 * it by skey, which the getters then return.
 */
package helper.home;

import com.galbevo.commonbusiness.entity.StaticResources;
import com.galbevo.helper.entity.HelperStaticResources;

import kotlin.jvm.internal.Intrinsics;

/**
 * 静态资源管理
 */
public final class StaticResourceHolder {

  public static StaticResourceHolder instance;
  public HelperStaticResources helperResources;

  public StaticResources.StaticCommonBean posVideoInstruction;
  public StaticResources.StaticCommonBean helperProtocol;


  public static final Companion companion = new Companion();

  private StaticResourceHolder() {
  }

  public static final StaticResourceHolder getInstance() {
    return instance;
  }

  public static final void setInstance(StaticResourceHolder holder) {
    instance = holder;
  }

  public static final class Companion {

    private Companion() {
    }

    /**
     * Creates the instance on first call and returns the same one afterwards; getSynchronized runs
     * this under the companion's lock.
     */
    public final StaticResourceHolder getOrCreate() {
      if (getInstance() == null) {
        setInstance(new StaticResourceHolder());
      }
      return getInstance();
    }

    public final synchronized StaticResourceHolder getSynchronized() {
      StaticResourceHolder local = getOrCreate();
      // Throws NullPointerException if the instance is null.
      Intrinsics.checkNotNull(local);
      return local;
    }

  }


  public final HelperStaticResources getHelperResources() {
    return this.helperResources;
  }

  public final StaticResources.StaticCommonBean getPosVideoInstruction() {
    return this.posVideoInstruction;
  }

  public final StaticResources.StaticCommonBean getHelperProtocol() {
    return this.helperProtocol;
  }

  /**
   * datas and its protocol list must not be null. Only the pos_video_instruntion and
   * helper_protocol keys are stored; other keys match but are ignored. If a key repeats, the last
   * entry wins. A key missing from a new bundle keeps the value from an earlier call.
   */
  public final void updateResources(HelperStaticResources datas) {
    this.helperResources = datas;
    for (StaticResources.StaticCommonBean item : datas.getProtocolList()) {
      if ("introduce".equals(item.getSkey())) {
      } else if ("pos_video_instruntion".equals(item.getSkey())) {
        this.posVideoInstruction = item;
      } else if ("kq_credentials_instruntion".equals(item.getSkey())) {
      } else if ("qualifications".equals(item.getSkey())) {
      } else if ("helper_protocol".equals(item.getSkey())) {
        this.helperProtocol = item;
      } else if ("privacy".equals(item.getSkey())) {
      }
    }
  }


}
