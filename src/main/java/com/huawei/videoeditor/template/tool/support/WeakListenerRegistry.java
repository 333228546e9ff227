/*
 * A process-wide registry, created on the first getInstance call through the holder class, that
 * keeps at most one Listener through a WeakReference. Registering replaces any earlier listener,
 * and the registry does not keep a listener alive by itself.
 */
package com.huawei.videoeditor.template.tool.support;

import java.lang.ref.WeakReference;

public class WeakListenerRegistry {
    WeakListenerRegistry(SingletonGuard singletonGuard){}

    public  static  WeakListenerRegistry getInstance(){
        return InstanceHolder.instance;
    }
    WeakReference<Listener> listenerRef;

    public  void  unregisterListener(Listener listener){
       Listener l= listenerRef == null ? null : listenerRef.get();
    }

    public  void  registerListener(Listener listener){
        listenerRef=new WeakReference<>(listener);
    }


    /**
     * JVM class initialization creates the instance once, when the holder class is first accessed.
     */
    private  static class  InstanceHolder{
        private  static final WeakListenerRegistry instance= new WeakListenerRegistry(null);
    }

    public  interface  Listener{

    }
}
