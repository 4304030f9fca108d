// Stand-in for Mojang's PoseStack: a stack of 2-D translate+scale poses the host can apply to points.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

public class PoseStack {
    /** Each pose is {translateX, translateY, scaleX, scaleY}; the last one is current. */
    private final Deque<float[]> poses = new ArrayDeque<>();

    public PoseStack() {
        poses.addLast(new float[] {0f, 0f, 1f, 1f});
    }

    public void pushPose() {
        poses.addLast(poses.getLast().clone());
    }

    public void popPose() {
        if (poses.size() == 1) {
            throw new IllegalStateException("popPose without pushPose");
        }
        poses.removeLast();
    }

    /**
     * Here z is dropped; Mojang's translates in 3-D.
     */
    public void translate(float x, float y, float z) {
        float[] p = poses.getLast();
        p[0] += x * p[2];
        p[1] += y * p[3];
    }

    public void scale(float x, float y, float z) {
        float[] p = poses.getLast();
        p[2] *= x;
        p[3] *= y;
    }

    /** The x coordinate after the current pose. */
    public float transformX(float x) {
        float[] p = poses.getLast();
        return p[0] + x * p[2];
    }

    /** The y coordinate after the current pose. */
    public float transformY(float y) {
        float[] p = poses.getLast();
        return p[1] + y * p[3];
    }
}
