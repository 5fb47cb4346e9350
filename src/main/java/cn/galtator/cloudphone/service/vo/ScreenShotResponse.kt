/*
 * A response class with no properties, so it exposes nothing to callers.
 */
package cn.galtator.cloudphone.service.vo

class ScreenShotResponse
