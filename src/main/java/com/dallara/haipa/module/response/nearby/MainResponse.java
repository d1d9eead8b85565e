package com.dallara.haipa.module.response.nearby;

/**
 * Answer of Url.MAIN as MainLogic hands it on. Its only caller reads nothing from it.
 */
public class MainResponse {
}
