/*
 * Posted by ServerResponseHandler for code 2025; shows that error's message dialog, while the
 * handler finishes the activity itself.
 */
package com.zenlenix.sig.ew.battle2;

import com.zenlenix.sig.engine.notify.Dialogs;

class ExitOnErrorRunnable implements Runnable
{
  final ServerResponseHandler handler;

  ExitOnErrorRunnable ( ServerResponseHandler loader )
  {
    handler = loader;
  }

  @Override
  public void run ()
  {
    Dialogs.showMessageDialog(handler.activity, handler.activity.getErrorMessage(2025));
  }
}
