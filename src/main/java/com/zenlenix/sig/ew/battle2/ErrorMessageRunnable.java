/*
 * Posted by ServerResponseHandler for code 2024; shows that error's message dialog over the
 * activity, which keeps running.
 */
package com.zenlenix.sig.ew.battle2;

import com.zenlenix.sig.engine.notify.Dialogs;

class ErrorMessageRunnable implements Runnable
{
  final ServerResponseHandler handler;

  ErrorMessageRunnable ( ServerResponseHandler loader )
  {
    handler = loader;
  }

  @Override
  public void run ()
  {
    Dialogs.showMessageDialog(handler.activity, handler.activity.getErrorMessage(2024));
  }
}
