package com.velritia.dorlaren.photoframeseditor.EditImageFunctions;

import androidx.appcompat.app.AppCompatActivity;

import dd.b_2;

import hd.g_2;

import java.io.File;

public class BaseActivity extends AppCompatActivity {
	private void initImageLoader() {
		File cacheDir = pd.e_2.a(BaseActivity.this);



		// One fifth of the maximum heap, passed to fd.b_2 below. A 256 MB ceiling gives about 51
		// MB.
		int memoryClass = ((int) Runtime.getRuntime().maxMemory()) / 5;

		gd.c_2 defaultOptions = new gd.c_2.b_2()
				.v(true).w(true)
				.u();

		gd.e_2 config = new gd.e_2.b_2(BaseActivity.this)
				.D(480, 800)
				.u(defaultOptions)
				.x(480, 800, null)
				.F(3).G(3).E(g_2.FIFO)
				.v()
				.C(new fd.b_2(memoryClass))
				.w(new bd.b_2(cacheDir))
				.y(new b_2())
				.A(new ld.a_2(this))
				.z(new jd.a_2(false))
				.u(gd.c_2.t())
				.t();

		gd.d_2.g().h(config);


	}

	/**
	 * Runs initImageLoader only while gd.d_2.g().i() is false, so repeated calls keep the first
	 * configuration.
	 */
	protected void ensureImageLoader() {
		if (!gd.d_2.g().i())
			initImageLoader();
	}

}
