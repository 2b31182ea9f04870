/*
 * Wraps one bitmap font asset, looked up by file name in the game's asset manager, together with a
 * scale and a color, and builds scene2d labels, text fields and text buttons from it. load only
 * queues the asset; it must be finished loading before any create or getBitMapFont call, since
 * each of them fetches the loaded font. All widgets share the same BitmapFont instance, so
 * settings changed on it, such as integer positioning, affect them all.
 */
package com.evlarel.spinjumper;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class Font {

    private float scale = 1f;
    private Color color = new Color(1, 1, 1, 1);
    private String fileName;
    private boolean fixed = false;

    private Game game = null;


    public Font(Game game){
        this.game = game;
    }

    public void setFileName(String name){
        this.fileName = name;
    }

    public String getFileName(){
        return this.fileName;
    }

    public void setColor(float r, float g, float b, float a){
        // Changes the current Color in place, so a Color object passed to setColor(Color) changes
        // as well.
        this.color.set(r, g, b, a);
    }
    public void setColor(String color){
        this.color = Color.valueOf(color);
    }
    public void setColor(Color color){
        this.color = color;
    }

    public Color getColor(){
        return color;
    }

    public void setScale(float scale){
        this.scale = scale;
    }

    public float getScale(){
        return scale;
    }

    public Label createLabel(String text){
        return createLabel(text, false, false);
    }

    public NumberLabel createNumberLabel(String text){
        // The cast holds because passing true for numberLabel always builds a NumberLabel.
        return (NumberLabel)createLabel(text, false, true);
    }

    public Label createLabel(String text, boolean strict, boolean numberLabel){
        Label.LabelStyle style = new Label.LabelStyle(getBitMapFont(), getColor());

        Label result;

        // getBitMapFont has just turned integer positions on; strict mode turns them off again on
        // the shared font, which stays so until the next getBitMapFont call.
        if(strict) {
            BitmapFont fnt = game.getAssetManager().get(this.getFileName(), BitmapFont.class);
            fnt.setUseIntegerPositions(false);
        }

        if(numberLabel){
            // A null text gives an empty StringBuilder, so the label starts with no characters.
            if(text == null) {
                result = new NumberLabel(this.game, new com.badlogic.gdx.utils.StringBuilder(), style);
            }else {
                result = new NumberLabel(this.game, text, style);
            }
        }else{
            if(text == null) {
                result = new Label(new com.badlogic.gdx.utils.StringBuilder(), style);
            }else {
                result = new Label(text, style);
            }
        }

        if(strict){
            result.setFontScale(getScale());
        }else{
            result.setFontScale(getScale());
        }

        return result;
    }

    public TextField createTextField(Drawable first, Drawable second, Drawable third){
        TextField.TextFieldStyle textFieldStyle = new TextField.TextFieldStyle(getBitMapFont(), getColor(), first, second, third);
        TextField textField = new TextField("", textFieldStyle);
        return textField;
    }

    public TextButton createTextButton(String text, Drawable first, Drawable second, Drawable third){
        TextButton.TextButtonStyle textButtonStyle = new TextButton.TextButtonStyle(first, second, third, getBitMapFont());
        textButtonStyle.fontColor = getColor();

        TextButton btn = new TextButton(text, textButtonStyle);
        btn.getLabel().setFontScale(getScale());
        return btn;
    }

    public BitmapFont getBitMapFont(){
        BitmapFont font = game.getAssetManager().get(this.getFileName(), BitmapFont.class);
        // Every widget builder calls this, so each build turns integer positioning back on for the
        // shared font.
        font.setUseIntegerPositions(true);

        return font;
    }


    // Shrinks glyph texture regions slightly to avoid bleeding from neighbouring glyphs
    private void fixFont(BitmapFont bitmapFont){
        // The flag limits the shrink to once per Font object; repeated calls would otherwise keep
        // narrowing every glyph.
        if(!fixed) {
            for (BitmapFont.Glyph[] page : bitmapFont.getData().glyphs) {
                // Glyph pages and entries are null for characters the font lacks.
                if (page == null) continue;

                for (BitmapFont.Glyph g : page) {
                    if(g != null) {
                        g.u2 -= 0.001f;
                        g.v2 += 0.002f;
                    }
                }
            }
        }
        fixed = true;
    }

    public void load(Game game){
        game.getAssetManager().load(this.getFileName(), BitmapFont.class);
    }

    public void unload(Game game){
        game.unloadAsset(this.getFileName());
    }

    public void dispose(){
        try {
            // Disposes the asset directly; any error, such as the font not being loaded, is
            // swallowed.
            game.getAssetManager().get(this.getFileName(), BitmapFont.class).dispose();
        }catch(Exception err){

        }
    }

}
