// Stand-in for the vendor streaming SDK's render surface, the target a decoded stream is drawn on
// (the stand-in draws nothing); the player passes it along with its render events.
package com.smart.base;

public class RenderSurface {
}
