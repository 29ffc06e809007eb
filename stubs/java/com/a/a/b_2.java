// Stand-in for the Facebook SDK request listener.
package com.a.a;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

public interface b_2 {

	void a(String response, Object state);

	void a(FileNotFoundException e, Object state);

	void a(IOException e, Object state);

	void a(MalformedURLException e, Object state);
}
