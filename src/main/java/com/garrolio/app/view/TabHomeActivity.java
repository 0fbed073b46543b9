package com.garrolio.app.view;

/**
 * The default home page (ad carousel and the grid of "middle" menus). TabHomeActivity5 is this
 * page: its grid branch serves every app style but 7, and it reports itself as "TabHomeActivity".
 */
public class TabHomeActivity extends TabHomeActivity5 {
}
