package com.chaoxing.core;

/**
 * Stand-in for the outside core library's base of screens with a title bar, written for this
 * project: the screens' own layouts carry the title bar (tvTitle, btnBack) and the screens bind it.
 */
public class BaseTitleActivity extends BaseActivity {
}
