package imi.avalanche.chode;

import com.jme.image.Texture;

/**
 * This is where we keep data per scene for the textures We currently assume
 * only texture0 is utilized.... Once the texture and passes are set up, we can
 * make a better means of measuring this.
 * 
 */
class TextureMapperData
{
    Texture texture;

    float uRepeat;

    float vRepeat;

    public TextureMapperData()
    {
        // Both repeats start at 1. TextureMapperTable.add always overwrites them.
        uRepeat = 1.0f;
        vRepeat = 1.0f;
    }
}
