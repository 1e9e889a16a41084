// Stand-in for GSYVideoPlayer, which the registry does not serve: the called members only.
package com.shuyu.gsyvideoplayer.player;

/** Names the IJK player kernel for PlayerFactory. */
public class IjkPlayerManager {
}
