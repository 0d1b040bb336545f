package imi.avalanche.chode;

import com.jme.image.Texture;

import java.util.HashMap;

/**
 * This is where we keep data per scene for the textures We currently assume
 * only texture0 is utilized.... Once the texture and passes are set up, we can
 * make a better means of measuring this. 
 * 
 */
public class TextureMapperTable
{
    HashMap textureTable;

    public TextureMapperTable()
    {
        super();
        textureTable = new HashMap();
    }
    
    public void add(int colorKey, Texture t, float ur, float vr)
    {
    	TextureMapperData tmd = new TextureMapperData();
    	tmd.texture = t;
    	tmd.uRepeat = ur;
    	tmd.vRepeat = vr;
        // A later add with the same colorKey replaces the earlier entry.
        textureTable.put(new Integer(colorKey), tmd);
    }
    
    public Texture getTexture(int colorKey)
    {
        // For an unknown colorKey, get returns null and this dereference throws
        // NullPointerException. The key must be added first.
        return ((TextureMapperData) textureTable.get(new Integer(
                colorKey))).texture;
    }
    
}
