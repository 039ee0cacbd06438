/*
 * Keeps one process-wide registry mapping an interface class to the object that implements it, so
 * modules can reach each other by interface alone. Implementations go in through register and come
 * back out through get, and every typed getter below simply calls get with a fixed interface.
 * Asking for an interface that was never registered gives null, and registering null removes the
 * entry.
 */
package com.iflytek.corebusiness.router;

import com.iflytek.corebusiness.inter.IDiyRing;
import com.iflytek.corebusiness.inter.IHomeTab;
import com.iflytek.corebusiness.inter.IMVRing;
import com.iflytek.corebusiness.inter.IMine;
import com.iflytek.corebusiness.inter.IMvBase;
import com.iflytek.corebusiness.inter.IPush;
import com.iflytek.corebusiness.inter.IRingBase;
import com.iflytek.corebusiness.inter.IUser;
import com.iflytek.corebusiness.inter.mvdiy.IDiyCenterMgrHelper;
import com.iflytek.corebusiness.inter.mvdiy.IDiyMV;
import com.iflytek.corebusiness.inter.ringres.IRingRes;
import com.iflytek.corebusiness.inter.search.ISearch;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 模块路由：各业务模块在Application启动时用register(接口, 实现)登记，其他模块按接口取实现；未登记时返回null
 */
public class Router {
    private static final Router sInstance = new Router();
    /**
     * ConcurrentHashMap accepts no null values, which is why register removes the key rather than
     * storing a null implementation; it also lets registration and lookup run on different
     * threads.
     */
    private final ConcurrentHashMap<Class<?>, Object> mImpls = new ConcurrentHashMap<>();

    public static Router getInstance() {
        return sInstance;
    }

    public <T> void register(Class<T> inter, T impl) {
        if (impl == null) {
            mImpls.remove(inter);
        } else {
            mImpls.put(inter, impl);
        }
    }

    public <T> T get(Class<T> inter) {
        // Class.cast keeps the result typed as T and lets null pass through, so a missing entry
        // comes back as null instead of throwing.
        return inter.cast(mImpls.get(inter));
    }

    public IUser getUserImpl() {
        return get(IUser.class);
    }

    public IHomeTab getHomeImpl() {
        return get(IHomeTab.class);
    }

    public IMvBase getMVBaseImpl() {
        return get(IMvBase.class);
    }

    public IMVRing getMVRingImpl() {
        return get(IMVRing.class);
    }

    public IRingBase getIRingBaseInterface() {
        return get(IRingBase.class);
    }

    public IRingRes getRingResImpl() {
        return get(IRingRes.class);
    }

    public IPush getPushImpl() {
        return get(IPush.class);
    }

    public IDiyRing getDiyRingImpl() {
        return get(IDiyRing.class);
    }

    public IDiyMV getDiyMVImpl() {
        return get(IDiyMV.class);
    }

    public IDiyCenterMgrHelper getDiyCenterMgrHelperImpl() {
        return get(IDiyCenterMgrHelper.class);
    }

    public ISearch getISearch() {
        return get(ISearch.class);
    }

    public IMine getMineImpl() {
        return get(IMine.class);
    }
}
