// Stand-in for the Facebook SDK dialog listener.
package com.a.a;

import android.os.Bundle;

public interface e {

	void a();

	void a(Bundle values);

	void a(c error);

	void a(f error);
}
