/*
 * One static root shared app-wide: findView searches whichever view was set last, or returns null
 * if none was set.
 */
package com.dravovel.linkerappbd.common;

import android.view.View;

public class ViewFinder {
  static View rootView;

  public  static View findView(int id){
    if(rootView != null){
        return rootView.findViewById(id);
    }else{
        return null;
    }
  }

  public static void setRootView(View view){
    rootView = view;
  }

}
